/*
 * Click handler for one received item. It opens the file at the stored path with Utility.openFile,
 * passing its file type, then records two events through GAUtils.
 */
package com.fw.appshare;

import android.view.View;

import com.fw.util.GAUtils;
import com.fw.util.Utility;

/**
 * 安装点击监听器
 */
class InstallClickListener implements View.OnClickListener {
	final FileReceiveActivity.AppsListAdapter adapter;
	private final int          fileType;
	private final String       filePath;

	InstallClickListener(FileReceiveActivity.AppsListAdapter listAdapter, int type, String path) {
		adapter = listAdapter;
		fileType = type;
		filePath = path;
	}

	public void onClick(View view) {
		// Type and path are fixed when the listener is built, so each row needs its own instance.
		Utility.openFile(adapter.activity, fileType, filePath);
		GAUtils.sendEvent(adapter.activity, "Home", "wifi_receive", "click_install", 1L);
		GAUtils.sendEvent(adapter.activity, "Receive", "receive", "click_install", 1L);
	}
}
