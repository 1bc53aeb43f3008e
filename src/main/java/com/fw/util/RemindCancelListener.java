/*
 * Dismisses whatever helper.dialog holds at tap time; noRemind and the upload itself are left
 * untouched.
 */
package com.fw.util;

import android.view.View;

/**
 * Closes the upload reminder without uploading.
 */
class RemindCancelListener implements View.OnClickListener {
	final ShareAppsHelper helper;

	RemindCancelListener(ShareAppsHelper helper) {
		this.helper = helper;
	}

	public void onClick(View v) {
		helper.dialog.dismiss();
	}
}
