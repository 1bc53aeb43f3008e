/*
 * start creates at most one worker thread, tracked in the static running field under the class
 * lock. The worker takes the waiting row with the lowest FILE_ID from UploadFileProvider, uploads
 * it, writes the outcome back into that row and repeats, so uploads are strictly one after
 * another. When no waiting row is left it clears running and ends. Because the query and the
 * clearing of running hold the same lock as start, a row inserted before start is called is either
 * picked up by the running worker or finds running null and gets a new worker. Every outcome,
 * success or any of the cancel statuses, takes the row out of the waiting set, so the loop cannot
 * pick the same row twice.
 */
package com.fw.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;

import com.fw.api.CustomRESTClient;
import com.fw.model.Constants;
import com.fw.model.UploadFileProvider;
import com.waiting.share.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * Uploads the files waiting in UploadFileProvider, one at a time, on its own thread: status 1
 * while it sends, with the bytes sent and the speed kept up to date; the download URL and status
 * 3 on success (the remove-ads task 2 done); the CANCLE statuses for empty, too large or failed files. Notifications tell the
 * count, each success and each failure.
 */
public class FileUploader implements Runnable {
	/**
	 * The file's name travels as the name query parameter on this URL; the body is the raw file.
	 */
	static final String UPLOAD_URL = CustomRESTClient.BASE_URI + "/shareApps/upload_file";
	/**
	 * 50 MiB is 52,428,800 bytes: a file of exactly that size is still sent, one byte more is
	 * refused.
	 */
	static final long MAX_SIZE = 50L * 1024 * 1024;
	private static final String CHANNEL = "upload";
	/**
	 * Non-null while a worker is alive; read and written only under the FileUploader.class lock.
	 */
	private static Thread running;
	private final Context context;

	private FileUploader(Context context) {
		this.context = context;
	}

	/** Starts the uploader unless it runs already. */
	public static synchronized void start(Context context) {
		if (running == null) {
			// The application context is kept, so the worker holds no activity alive however long
			// the queue takes.
			running = new Thread(new FileUploader(context.getApplicationContext()));
			running.start();
		}
	}

	public void run() {
		// The count notification goes out once per worker, with the number of waiting rows on its
		// first pass; rows added later don't change it.
		boolean counted = false;
		while (true) {
			long id;
			String name;
			String path;
			synchronized (FileUploader.class) {
				Cursor cursor = context.getContentResolver().query(UploadFileProvider.URI,
						new String[] { UploadFileProvider.FILE_ID, UploadFileProvider.FILE_NAME, UploadFileProvider.FILE_PATH },
						UploadFileProvider.FILE_UPLOAD_STATUS + " = ?",
						new String[] { String.valueOf(UploadFileProvider.STATUS_FILE_UPLOAD_WAITING) },
						UploadFileProvider.FILE_ID + " ASC");
				if (cursor == null || !cursor.moveToFirst()) {
					if (cursor != null)
						cursor.close();
					// Cleared while still holding the lock, so a concurrent start sees the worker
					// gone and launches a fresh one.
					running = null;
					return;
				}
				if (!counted)
					notify(Constants.NOTIFY_UPLOAD_COUNT_ID, context.getString(R.string.upload_count, cursor.getCount()));
				counted = true;
				id = cursor.getLong(0);
				name = cursor.getString(1);
				path = cursor.getString(2);
				// The values are copied out and the cursor closed before the slow upload begins.
				cursor.close();
			}
			// Runs outside the lock, so start callers are not blocked for the length of a
			// transfer.
			upload(id, name, path);
		}
	}

	private void upload(long id, String name, String path) {
		// A null path becomes an empty one, which isFile rejects, so the row is marked
		// EMPTY_CANCLE instead of throwing.
		File file = new File(path == null ? "" : path);
		ContentValues values = new ContentValues();
		if (!file.isFile() || file.length() == 0) {
			values.put(UploadFileProvider.FILE_UPLOAD_STATUS, UploadFileProvider.STATUS_FILE_UPLOAD_EMPTY_CANCLE);
		} else if (file.length() > MAX_SIZE) {
			values.put(UploadFileProvider.FILE_UPLOAD_STATUS, UploadFileProvider.STATUS_FILE_UPLOAD_LARGE_CANCLE);
		} else {
			try {
				// send has already marked the row uploading; if it throws partway, the cancel
				// status below overwrites that, so a failed row never stays at
				// STATUS_FILE_UPLOADING.
				values.put(UploadFileProvider.FILE_UPLOAD_DOWNLOADURL, send(id, name, file));
				values.put(UploadFileProvider.FILE_UPLOAD_STATUS, UploadFileProvider.STATUS_FILE_UPLOADED);
			} catch (Exception e) {
				e.printStackTrace();
				values.put(UploadFileProvider.FILE_UPLOAD_STATUS, UploadFileProvider.STATUS_FILE_UPLOAD_CANCLE);
			}
		}
		update(id, values);
		// Every branch above put exactly one status, so reading it back tells success from every
		// kind of cancel.
		boolean done = values.getAsInteger(UploadFileProvider.FILE_UPLOAD_STATUS) == UploadFileProvider.STATUS_FILE_UPLOADED;
		// Only a successful upload sets the task-2 flag; a failure never clears it.
		if (done)
			PreferenceManager.getDefaultSharedPreferences(context).edit()
					.putBoolean(Constants.SP_TASK2_COMPLETE_NAME, true).commit();
		// Success and failure each reuse one notification id, so a newer result replaces the older
		// one of the same kind.
		notify(done ? Constants.NOTIFY_UPLOAD_SUCCESS_ID : Constants.NOTIFY_UPLOAD_FAILURE_ID,
				context.getString(done ? R.string.upload_success : R.string.upload_failure, name));
	}

	/** Posts the file's bytes; answers the download URL the server gives. */
	private String send(long id, String name, File file) throws Exception {
		ContentValues values = new ContentValues();
		// The same values object is reused for every progress write below, so each one carries
		// status, bytes and speed together.
		values.put(UploadFileProvider.FILE_UPLOAD_STATUS, UploadFileProvider.STATUS_FILE_UPLOADING);
		values.put(UploadFileProvider.FILE_UPLOAD_CURRENT_BYTES, 0);
		update(id, values);
		HttpURLConnection connection = (HttpURLConnection) new URL(UPLOAD_URL + "?name="
				+ URLEncoder.encode(name, "UTF-8")).openConnection();
		try {
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			// Fixed-length streaming sends the body without buffering it all in memory, with the
			// length taken from the file size.
			connection.setFixedLengthStreamingMode(file.length());
			connection.setRequestProperty("token", CustomRESTClient.getToken(context));
			long start = System.currentTimeMillis();
			long sent = 0;
			byte[] buffer = new byte[8192];
			try (InputStream in = new FileInputStream(file); OutputStream out = connection.getOutputStream()) {
				for (int n; (n = in.read(buffer)) != -1;) {
					out.write(buffer, 0, n);
					sent += n;
					values.put(UploadFileProvider.FILE_UPLOAD_CURRENT_BYTES, sent);
					// Bytes per second: 1,048,576 bytes after 2,000 ms gives 524,288. Math.max
					// keeps the divisor at least 1 when the first chunk goes out within the same
					// millisecond.
					values.put(UploadFileProvider.FILE_UPLOAD_SPEED, sent * 1000 / Math.max(1, System.currentTimeMillis() - start));
					// One provider update per 8 KiB chunk, so a 40 MiB file makes about 5,120
					// progress writes.
					update(id, values);
				}
			}
			ByteArrayOutputStream answer = new ByteArrayOutputStream();
			// For an error HTTP status getInputStream throws, which upload turns into the cancel
			// status.
			try (InputStream in = connection.getInputStream()) {
				for (int n; (n = in.read(buffer)) != -1;)
					answer.write(buffer, 0, n);
			}
			// The body must be a JSON object with a string downloadUrl; anything else throws
			// JSONException and counts as a failure.
			return new JSONObject(answer.toString("UTF-8")).getString("downloadUrl");
		} finally {
			// Disconnects on success and failure alike.
			connection.disconnect();
		}
	}

	private void update(long id, ContentValues values) {
		context.getContentResolver().update(UploadFileProvider.URI, values, UploadFileProvider.FILE_ID + " = ?",
				new String[] { String.valueOf(id) });
	}

	private void notify(int id, String text) {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Channels exist only from API 26; creating one again with the same id leaves it in place,
		// so it is done before every notification.
		if (Build.VERSION.SDK_INT >= 26)
			manager.createNotificationChannel(new NotificationChannel(CHANNEL, context.getString(R.string.page_links),
					NotificationManager.IMPORTANCE_LOW));
		manager.notify(id, new NotificationCompat.Builder(context, CHANNEL).setSmallIcon(R.drawable.icon_share_downloadurl)
				.setContentTitle(context.getString(R.string.app_name)).setContentText(text).build());
	}
}
