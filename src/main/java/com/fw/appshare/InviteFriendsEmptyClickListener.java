/*
 * Click handler whose onClick does nothing and never uses the held InviteFriendsActivity.
 */
package com.fw.appshare;

import android.view.View;

/**
 * 空白监听器
 */
class InviteFriendsEmptyClickListener implements View.OnClickListener {
	final InviteFriendsActivity activity;

	InviteFriendsEmptyClickListener(InviteFriendsActivity inviteFriendsActivity) {
		activity = inviteFriendsActivity;
	}

	public void onClick(View view) {
	}
}
