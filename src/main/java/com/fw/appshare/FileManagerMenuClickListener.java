/*
 * Menu entry click that opens the file manager through MainActivity, then dismisses the popup
 * window holding the entry.
 */
package com.fw.appshare;

import android.view.View;

class FileManagerMenuClickListener implements View.OnClickListener {
	final MainActivity activity;

	FileManagerMenuClickListener(MainActivity mainActivity) {
		activity = mainActivity;
	}

	public void onClick(View view) {
		activity.gotoFileManager();
		activity.mPopupWindow.dismiss();
	}
}
