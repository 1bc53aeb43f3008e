package com.fw.appshare;

import android.widget.BaseAdapter;

/**
 * The installed apps on the backup screen.
 */
abstract class AppListAdapter extends BaseAdapter {
	final BackupActivity activity;

	AppListAdapter(BackupActivity activity) {
		this.activity = activity;
	}
}
