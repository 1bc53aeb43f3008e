/*
 * Dismisses the dialog the framework hands to the click and records no choice of any kind.
 */
package com.fw.util;

import android.content.DialogInterface;

/**
 * 'Next Time' in the rating prompt: closes it.
 */
class NextTimeClickListener implements DialogInterface.OnClickListener {
	final ActivityHelper helper;

	NextTimeClickListener(ActivityHelper helper) {
		this.helper = helper;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
