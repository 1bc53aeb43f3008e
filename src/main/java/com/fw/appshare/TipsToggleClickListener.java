package com.fw.appshare;

import android.os.Build;
import android.view.View;

class TipsToggleClickListener implements View.OnClickListener {
	final FileReceiveActivity activity;

	TipsToggleClickListener(FileReceiveActivity fileReceiveActivity) {
		activity = fileReceiveActivity;
	}

	/**
	 * Below API 11 a help dialog takes the place of the expandable tips panel.
	 */
	public void onClick(View view) {
		if (Build.VERSION.SDK_INT < 11) {
			activity.showHelpDialog();
		} else {
			if (activity.isShowTips) {
				activity.collapseTips();
			} else {
				activity.expandTips();
			}
		}
	}
}
