/*
 * File entry for a video that adds its name, duration and thumbnail path. The copy constructor
 * copies these and the inherited fileName, filePath, fileSize and fileType.
 */
package com.fw.bean;

public class VideoItem extends FileItem {
	public String name;
	public long duration;
	public String thumbPath;

	public VideoItem() {
	}

	public VideoItem(VideoItem videoItem) {
		this.fileName = videoItem.fileName;
		this.filePath = videoItem.filePath;
		this.fileSize = videoItem.fileSize;
		this.fileType = videoItem.fileType;
		this.name = videoItem.name;
		this.duration = videoItem.duration;
		this.thumbPath = videoItem.thumbPath;
	}
}
