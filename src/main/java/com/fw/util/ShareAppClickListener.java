/*
 * Click handler that closes the dialog, starts sharing through helper.shareNow with the stored
 * in-app flag and whatever share type the helper already holds, then logs a sent_app event.
 */
package com.fw.util;

import android.app.AlertDialog;
import android.view.View;

class ShareAppClickListener implements View.OnClickListener {

	final ShareAppsHelper helper;
	private final AlertDialog dialog;
	private final boolean useInAppShare;

	ShareAppClickListener(final ShareAppsHelper helper, final AlertDialog dialog,
			final boolean useInAppShare) {
		this.helper = helper;
		this.dialog = dialog;
		this.useInAppShare = useInAppShare;
	}

	@Override
	public void onClick(View v) {
		this.dialog.dismiss();
		helper.shareNow(useInAppShare);

		// 用户点击分享应用，记录
		GAUtils.sendEvent(helper.mActivity, "Home",
				"share_tips_wx",
				"sent_app", 1L);
	}
}
