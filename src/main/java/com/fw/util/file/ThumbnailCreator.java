/*
 * Decodes each image file of a list at reduced resolution, scales it to the requested width and
 * height, and posts a ThumbnailPoster carrying this thread to mHandler. The last bitmap made sits
 * in mThumb, a soft reference, where the poster can reach it on the handler's thread. Interrupting
 * the thread stops it before the next file.
 */
package com.fw.util.file;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.List;

/**
 * Makes the thumbnails of the image files of a folder on its own thread and hands each one
 * (message.obj, a Bitmap) to mHandler through ThumbnailPoster, in the order of the list.
 */
public class ThumbnailCreator extends Thread {
	final Handler mHandler;
	SoftReference<Bitmap> mThumb;
	private final String mDir;
	private final List<String> mFiles;
	private final int mWidth;
	private final int mHeight;

	public ThumbnailCreator(Handler handler, String dir, List<String> files, int width, int height) {
		mHandler = handler;
		mDir = dir;
		mFiles = files;
		mWidth = width;
		mHeight = height;
	}

	@Override
	public void run() {
		for (String name : mFiles) {
			if (isInterrupted())
				return;
			File file = new File(mDir, name);
			String lower = name.toLowerCase();
			if (!(lower.endsWith(".png") || lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".gif")))
				continue;
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(file.getPath(), options);
			// The sample factor comes from the bounds pass. A 1000x800 image for 100x100
			// thumbnails gives min(10, 8) = 8 and decodes at about 125x100. An image smaller than
			// the thumbnail divides to 0 and is raised to 1.
			options.inSampleSize = Math.max(1, Math.min(options.outWidth / mWidth, options.outHeight / mHeight));
			options.inJustDecodeBounds = false;
			Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
			if (bitmap == null)
				continue;
			// Scaled to exactly mWidth by mHeight, so the aspect ratio is not kept.
			mThumb = new SoftReference<Bitmap>(Bitmap.createScaledBitmap(bitmap, mWidth, mHeight, false));
			mHandler.post(new ThumbnailPoster(this));
		}
	}
}
