/*
 * File entry for an APK that adds a package name. Its copy constructor also copies the inherited
 * fileName, filePath, fileSize and fileType.
 */
package com.fw.bean;

public class ApkItem extends FileItem {
	public String pkgName;

	public ApkItem() {
	}

	public ApkItem(ApkItem apkItem) {
		this.pkgName = apkItem.pkgName;
		this.fileName = apkItem.fileName;
		this.filePath = apkItem.filePath;
		this.fileSize = apkItem.fileSize;
		this.fileType = apkItem.fileType;
	}
}
