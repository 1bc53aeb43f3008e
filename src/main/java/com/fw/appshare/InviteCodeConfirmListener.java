package com.fw.appshare;

import android.view.View;

/**
 * Submits the friend's invite code.
 */
class InviteCodeConfirmListener implements View.OnClickListener {
	final DeleteAdsActivity activity;

	InviteCodeConfirmListener(DeleteAdsActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
	}
}
