/*
 * File entry for an audio track that adds its name, duration, album and artist. The copy
 * constructor copies these and the inherited fileName, filePath, fileSize and fileType.
 */
package com.fw.bean;

public class AudioItem extends FileItem {
	public String name;
	public long duration;
	public String album;
	public String artist;

	public AudioItem() {

	}

	public AudioItem(AudioItem audioItem) {

		this.fileName = audioItem.fileName;
		this.filePath = audioItem.filePath;
		this.fileSize = audioItem.fileSize;
		this.fileType = audioItem.fileType;
		this.name = audioItem.name;
		this.album = audioItem.album;
		this.artist = audioItem.artist;
		this.duration = audioItem.duration;
	}

}
