/*
 * Click handler that closes UpdateDialogActivity by calling finish on it.
 */
package com.fw.appshare;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
	final UpdateDialogActivity activity;

	FinishClickListener(UpdateDialogActivity updateDialogActivity) {
		activity = updateDialogActivity;
	}

	public void onClick(View view) {
		activity.finish();
	}
}
