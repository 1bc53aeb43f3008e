/*
 * Sends the creator's current mThumb value as the payload of a message obtained from the creator's
 * handler.
 */
package com.fw.util.file;

import android.os.Message;

class ThumbnailPoster implements Runnable {
	
	final ThumbnailCreator creator;
	
	ThumbnailPoster(ThumbnailCreator _creator){
		creator = _creator;
	}
	
	public void run() {
		Message message = creator.mHandler.obtainMessage();
		message.obj = creator.mThumb.get();
		message.sendToTarget();
	}
	
}
