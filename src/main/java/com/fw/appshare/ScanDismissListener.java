/*
 * Click handler that dismisses FileSendScanRaderActivity's alertDialog, which has to be created
 * before this click can run.
 */
package com.fw.appshare;

import android.view.View;

class ScanDismissListener implements View.OnClickListener {
	final FileSendScanRaderActivity activity;

	ScanDismissListener(FileSendScanRaderActivity fileSendScanRaderActivity) {
		activity = fileSendScanRaderActivity;
	}

	public void onClick(View view) {
		activity.alertDialog.dismiss();
	}
}
