/*
 * Click handler for one AppInfo. If the adapter's activity has a share helper, the app is handed
 * to it to share; the GAUtils click event is sent even when the helper is null.
 */
package com.fw.appshare;

import android.view.View;

import com.fw.bean.AppInfo;
import com.fw.util.GAUtils;

class ShareAppClickListener implements View.OnClickListener {
	final ShareAppListAdapter adapter;
	private final AppInfo appInfo;

	ShareAppClickListener(ShareAppListAdapter adapter, AppInfo appInfo) {
		this.adapter = adapter;
		this.appInfo = appInfo;
	}

	@Override
	public void onClick(View v) {
		if (adapter.activity.mShareAppsHelper != null) {
			adapter.activity.mShareAppsHelper.shareApps(adapter.activity, appInfo);
		}

		GAUtils.sendEvent(adapter.activity, "TOP100", "click", "click_share", 1L);
	}
}
