/*
 * Click handler that dismisses FileReceiveActivity's alertDialog, which must already exist when
 * the click arrives.
 */
package com.fw.appshare;

import android.view.View;

class DismissDialogListener implements View.OnClickListener {
	final FileReceiveActivity activity;

	DismissDialogListener(FileReceiveActivity fileReceiveActivity) {
		activity = fileReceiveActivity;
	}

	public void onClick(View view) {
		activity.alertDialog.dismiss();
	}
}
