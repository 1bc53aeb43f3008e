/*
 * Reads the package name from helper.mActivity at click time and passes it, with that same
 * activity, to Utility.openGooglePalyByPkg.
 */
package com.fw.util;

import android.content.DialogInterface;

/**
 * 'Rate' in the rating prompt: opens the app's page in the market.
 */
class RateClickListener implements DialogInterface.OnClickListener {
	final ActivityHelper helper;

	RateClickListener(ActivityHelper helper) {
		this.helper = helper;
	}

	public void onClick(DialogInterface dialog, int which) {
		Utility.openGooglePalyByPkg(helper.mActivity, helper.mActivity.getPackageName());
	}
}
