/*
 * Orders file names by their lower-cased extension, the text after the last dot, and breaks ties
 * by comparing the whole names case-insensitively.
 */
package com.fw.util.file;

import java.util.Comparator;

class FileExtensionComparator implements Comparator<String>
{  
	final FileManager fileManager;
	
	FileExtensionComparator(FileManager fileManager){
		this.fileManager = fileManager;
	}
	
  public int compare(String o1, String o2) {        
   return compareByExtension(o1, o2);        
  }  
    
  public int compareByExtension(String file1, String file2)
  {
   int result = 0;
   String ext1 = "", ext2 ="";
   
   try
   {
    // A name with no dot gives lastIndexOf -1, so the whole name becomes its extension; "README"
    // yields "readme".
    ext1 = file1.substring(file1.lastIndexOf(".")+1, file1.length()).toLowerCase();
    ext2 = file2.substring(file2.lastIndexOf(".")+1, file2.length()).toLowerCase();
   }
   catch(IndexOutOfBoundsException e) { return result; }
   
   result = ext1.compareTo(ext2);
            
   // Equal extensions, as in "b.TXT" and "a.txt", fall back to the full names, so "a.txt" sorts
   // first.
   if(result == 0)
    result = file1.toLowerCase().compareTo(file2.toLowerCase());
            
   return result;
  }
}
