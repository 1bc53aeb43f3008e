/*
 * Trims the text in DeleteAdsActivity's mCodeEdit. If nothing is left it shows code_empty in
 * mResult; otherwise it starts a new thread running InviteCodeSubmitTask with this listener and
 * the code.
 */
package com.fw.appshare;

import android.view.View;

import com.waiting.share.R;

/**
 * Submits the friend's invite code off the UI thread; an empty field sends nothing.
 */
class InviteCodeConfirmListener implements View.OnClickListener {
	final DeleteAdsActivity activity;

	InviteCodeConfirmListener(DeleteAdsActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		String code = activity.mCodeEdit.getText().toString().trim();
		if (code.length() == 0) {
			activity.mResult.setText(R.string.code_empty);
			return;
		}
		new Thread(new InviteCodeSubmitTask(this, code)).start();
	}
}
