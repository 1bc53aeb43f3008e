/*
 * Decides at each click, for one update, whether to warn about mobile data first or to download
 * and install straight away.
 */
package com.fw.util;

import android.view.View;

import com.fw.bean.UpdateBean;

/**
 * Update in the update dialog: on mobile data the reminder first, else the download.
 */
public class UpdateClickListener implements View.OnClickListener {
	final ActivityHelper helper;
	private final UpdateBean bean;

	public UpdateClickListener(ActivityHelper helper, UpdateBean bean) {
		this.helper = helper;
		this.bean = bean;
	}

	public void onClick(View v) {
		// Tested on every click, so the choice follows the connection of that moment.
		if (Connectivity.isConnectedMobile(helper.mActivity))
			helper.showMobileReminderDialog(bean);
		else
			helper.downloadAndInstallApk(bean);
	}
}
