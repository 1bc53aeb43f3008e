/*
 * Dialog button handler that only cancels the dialog. onClick never uses the held
 * PreferencesFragment.
 */
package com.fw.appshare;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnClickListener {
	final PreferencesFragment fragment;

	DialogCancelListener(PreferencesFragment preferencesFragment) {
		fragment = preferencesFragment;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
