/*
 * Click handler for sharing a link: it switches helper.mShareType to TEXT before closing the
 * dialog and calling shareNow, so the share goes out as text, then logs a sent_link event.
 */
package com.fw.util;

import android.app.AlertDialog;
import android.view.View;

class ShareLinkClickListener implements View.OnClickListener {

	final ShareAppsHelper helper;
	private final AlertDialog dialog;
	private final boolean useInAppShare;

	ShareLinkClickListener(final ShareAppsHelper helper, final AlertDialog dialog,
			final boolean useInAppShare) {
		this.helper = helper;
		this.dialog = dialog;
		this.useInAppShare = useInAppShare;
	}

	@Override
	public void onClick(View v) {
		helper.mShareType = ShareType.TEXT;
		this.dialog.dismiss();

		helper.shareNow(useInAppShare);

		// 用户点击分享链接，记录
		GAUtils.sendEvent(helper.mActivity, "Home",
				"share_tips_wx",
				"sent_link", 1L);
	}
}
