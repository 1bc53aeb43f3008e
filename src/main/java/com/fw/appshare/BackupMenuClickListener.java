/*
 * Menu entry click that starts MainActivity's backup action, then closes the popup window holding
 * the entry.
 */
package com.fw.appshare;

import android.view.View;

class BackupMenuClickListener implements View.OnClickListener {
	final MainActivity activity;

	BackupMenuClickListener(MainActivity mainActivity) {
		activity = mainActivity;
	}

	public void onClick(View view) {
		activity.backup();
		activity.mPopupWindow.dismiss();
	}
}
