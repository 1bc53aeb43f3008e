/*
 * Click handler for the invite option in a dialog: it closes the dialog, logs an invite_install
 * event under Home and share_tips_wx, and opens InviteFriendsActivity from helper.mActivity.
 */
package com.fw.util;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.fw.appshare.InviteFriendsActivity;

class InviteInstallClickListener implements View.OnClickListener {

	final ShareAppsHelper helper;
	private final AlertDialog dialog;

	InviteInstallClickListener(final ShareAppsHelper helper, final AlertDialog dialog) {
		this.helper = helper;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		this.dialog.dismiss();
		
		// 用户点击邀请好友安装，记录
		GAUtils.sendEvent(helper.mActivity, "Home",
				"share_tips_wx",
				"invite_install", 1L);

		Intent intent = new Intent(helper.mActivity, InviteFriendsActivity.class);
		helper.mActivity.startActivity(intent);
	}
}
