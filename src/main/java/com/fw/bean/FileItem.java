/*
 * Plain holder of one chosen file's name, path, size and kind, with no logic of its own.
 */
package com.fw.bean;

/**
 * A file chosen to share or send; fileType is Utility.getFileType's kind (1 an app).
 */
public class FileItem {
	public String fileName;
	public String filePath;
	public long fileSize;
	public int fileType;
}
