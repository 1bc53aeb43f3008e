/*
 * Dismisses whatever dialog helper.dialog holds when the tap comes, so that field must still point
 * at this reminder.
 */
package com.fw.util;

import android.view.View;

/**
 * Cancel in the mobile data reminder: closes it without downloading.
 */
class CancelClickListener implements View.OnClickListener {
	final ActivityHelper helper;

	CancelClickListener(ActivityHelper helper) {
		this.helper = helper;
	}

	public void onClick(View v) {
		helper.dialog.dismiss();
	}
}
