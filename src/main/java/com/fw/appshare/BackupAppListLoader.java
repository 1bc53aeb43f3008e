/*
 * Runnable that posts message 1 to BackupActivity's handler, then loads the app list on whatever
 * thread runs it.
 */
package com.fw.appshare;

class BackupAppListLoader implements Runnable {
	final BackupActivity activity;

	BackupAppListLoader(BackupActivity backupActivity) {
		activity = backupActivity;
	}

	public void run() {
		activity.mHandler.sendEmptyMessage(1);
		activity.getAppList();
	}
}
