/*
 * Menu entry click that calls ShareActivity.refreshApp, then dismisses the popup window holding
 * the entry.
 */
package com.fw.appshare;

import android.view.View;

class RefreshAppClickListener implements View.OnClickListener {
	final ShareActivity activity;

	RefreshAppClickListener(ShareActivity shareActivity) {
		activity = shareActivity;
	}

	public void onClick(View view) {
		activity.refreshApp();
		activity.mPopupWindow.dismiss();
	}
}
