/*
 * Confirm handler for the upload reminder dialog. With a non-null context it saves the no-reminder
 * preference when helper.noRemind is set, starts the upload through helper.startUpload, closes
 * helper.dialog if it is still showing and logs a click_ok event.
 */
package com.fw.util;

import android.content.Context;
import android.preference.PreferenceManager;
import android.view.View;
import com.fw.model.Constants;

class UploadRemindClickListener implements View.OnClickListener {

	final ShareAppsHelper helper;
	private final Context context;

	UploadRemindClickListener(final ShareAppsHelper helper, final Context context) {
		this.helper = helper;
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		if (this.context != null) {
			if (helper.noRemind) {
				// 勾选不再提醒，保存设置为不再弹提醒
				PreferenceManager.getDefaultSharedPreferences(
						this.context).edit()
						.putBoolean(Constants.SP_UPLOAD_FILE_NO_REMINDER, true)
						.commit();
			}
			// 弹框确认，直接开始在线共享流程
			helper.startUpload(this.context);
			if (helper.dialog != null && helper.dialog.isShowing()) {
				helper.dialog.dismiss();
			}

			GAUtils.sendEvent(
					helper.mActivity,
					"Share_Mode",
					"share_link_remind",
					"click_ok", 1L);
		}
	}
}
