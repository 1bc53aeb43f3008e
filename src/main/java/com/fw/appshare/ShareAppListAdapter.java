package com.fw.appshare;

import android.widget.BaseAdapter;

/**
 * The TOP100 rows.
 */
abstract class ShareAppListAdapter extends BaseAdapter {
	final ShareAppListActivity activity;

	ShareAppListAdapter(ShareAppListActivity activity) {
		this.activity = activity;
	}
}
