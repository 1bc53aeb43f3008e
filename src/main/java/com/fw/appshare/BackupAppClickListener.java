/*
 * Click handler bound to one AppBean. A click asks the adapter's activity to back up that app's
 * APK path under its soft name.
 */
package com.fw.appshare;

import android.view.View;

import com.fw.bean.AppBean;

/**
 * 备份应用点击监听器
 */
class BackupAppClickListener implements View.OnClickListener {
	final AppListAdapter adapter;
	private final AppBean  appBean;

	BackupAppClickListener(AppListAdapter listAdapter, AppBean bean) {
		adapter = listAdapter;
		appBean = bean;
	}

	public void onClick(View view) {
		adapter.activity.backupApp(appBean.apkPath, appBean.softName);
	}
}
