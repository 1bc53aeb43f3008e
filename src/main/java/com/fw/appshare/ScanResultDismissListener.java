/*
 * Handles the OK button of MipcaActivityCapture's scan result dialog by dismissing that dialog; it
 * holds the capture activity it was made for.
 */
package com.fw.appshare;

import android.content.DialogInterface;

class ScanResultDismissListener implements DialogInterface.OnClickListener {
	final MipcaActivityCapture activity;

	ScanResultDismissListener(MipcaActivityCapture capture) {
		activity = capture;
	}

	public void onClick(DialogInterface dialog, int which) {
		// Skips the dismiss when no dialog is passed.
		if (dialog != null)
			dialog.dismiss();
	}
}
