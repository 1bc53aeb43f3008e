/*
 * File entry for an image that adds its title, id, bucket name, bucket id and thumbnail path. The
 * copy constructor copies these five plus the inherited fileName, filePath, fileSize and fileType.
 */
package com.fw.bean;

public class ImageItem extends FileItem {
	public String title;
	public int id;
	public String bucketDisplayName;
	public int bucketId;
	public String thumbnailsFilePath;

	public ImageItem() {
	}

	public ImageItem(ImageItem imageItem) {

		this.fileName = imageItem.fileName;
		this.filePath = imageItem.filePath;
		this.fileSize = imageItem.fileSize;
		this.fileType = imageItem.fileType;
		this.id = imageItem.id;
		this.bucketId = imageItem.bucketId;
		this.title = imageItem.title;
		this.bucketDisplayName = imageItem.bucketDisplayName;
		this.thumbnailsFilePath = imageItem.thumbnailsFilePath;
	}

}
