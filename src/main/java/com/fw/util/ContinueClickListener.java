/*
 * Closes helper.dialog before calling downloadAndInstallApk with the bean given at construction,
 * so the download uses the update that was shown when the reminder opened.
 */
package com.fw.util;

import android.view.View;

import com.fw.bean.UpdateBean;

/**
 * Continue in the mobile data reminder: downloads the update all the same.
 */
class ContinueClickListener implements View.OnClickListener {
	final ActivityHelper helper;
	private final UpdateBean bean;

	ContinueClickListener(ActivityHelper helper, UpdateBean bean) {
		this.helper = helper;
		this.bean = bean;
	}

	public void onClick(View v) {
		helper.dialog.dismiss();
		helper.downloadAndInstallApk(bean);
	}
}
