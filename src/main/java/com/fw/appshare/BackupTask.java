/*
 * Runnable that backs up one file through BackupActivity.backup and reports via the activity's
 * handler. It sends message 3 before the work, and message 4 afterwards carrying the target name
 * and the int result of backup.
 */
package com.fw.appshare;

import android.os.Message;

class BackupTask implements Runnable {
	final BackupActivity activity;
	private final String    sourcePath;
	private final String    targetName;

	BackupTask(BackupActivity backupActivity, String path, String name) {
		activity = backupActivity;
		sourcePath = path;
		targetName = name;
	}

	public void run() {
		activity.mHandler.sendMessage(activity.mHandler.obtainMessage(3));
		int i = activity.backup(sourcePath, targetName, false, false);
		Message message = new Message();
		message.obj = targetName;
		message.arg1 = i;
		message.what = 4;
		activity.mHandler.sendMessage(message);
	}
}
