package com.fw.appshare;

import android.content.DialogInterface;

class DialogDismissListener2 implements DialogInterface.OnClickListener {
	final MipcaActivityCapture activity;

	DialogDismissListener2(MipcaActivityCapture capture) {
		activity = capture;
	}

	public void onClick(DialogInterface dialog, int which) {
		// Skips the dismiss when no dialog is passed.
		if (dialog != null)
			dialog.dismiss();
	}
}
