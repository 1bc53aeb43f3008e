/*
 * Orders file names by the byte length of each file in the directory on top of the file manager's
 * path stack, read fresh on every comparison.
 */
package com.fw.util.file;

import java.io.File;
import java.util.Comparator;

class FileSizeComparator implements Comparator<String>
{           
	final FileManager fileManager;
	
	FileSizeComparator(FileManager fileManager){
		this.fileManager = fileManager;
	}
	
	public int compare(String o1, String o2) {        
		return compareBySize(o1, o2);        
	}  
    
	public int compareBySize(String file1, String file2)
	{
		String currentPath = fileManager.mPathStack.peek();
		// File.length() returns 0 for a missing file, so names that do not exist sort with empty
		// files.
		Long temp1 = new File(currentPath + "/" + file1).length();
		Long temp2 = new File(currentPath + "/" + file2).length();
		
		return temp1.compareTo(temp2);
	}        
}
