/*
 * Click handler that opens InviteFriendsActivity from FileReceiveActivity. It then records two
 * GAUtils events, one under Home and one under Receive, each with value 1.
 */
package com.fw.appshare;

import android.content.Intent;
import android.view.View;

import com.fw.util.GAUtils;

/**
 * 邀请监听器
 */
class ReceiveInviteButtonListener implements View.OnClickListener {
	final FileReceiveActivity activity;

	ReceiveInviteButtonListener(FileReceiveActivity fileReceiveActivity) {
		activity = fileReceiveActivity;
	}

	public void onClick(View view) {
		activity.startActivity(new Intent(activity, InviteFriendsActivity.class));
		GAUtils.sendEvent(activity, "Home", "wifi_invite_install", "", 1L);
		GAUtils.sendEvent(activity, "Receive", "receive", "click_invite", 1L);
	}
}
