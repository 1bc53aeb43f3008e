/*
 * Click handler that hides the tips view and stores isShowTips as true in the default shared
 * preferences, written synchronously with commit.
 */
package com.fw.util;

import android.preference.PreferenceManager;
import android.view.View;

class TipsCloseListener implements View.OnClickListener {

	final ShareAppsHelper helper;
	private final View view;

	TipsCloseListener(final ShareAppsHelper helper, final View myView) {
		this.helper = helper;
		view = myView;
	}

	@Override
	public void onClick(View v) {
		this.view.setVisibility(View.GONE);
		PreferenceManager.getDefaultSharedPreferences(
				helper.mActivity).edit().putBoolean("isShowTips", true)
				.commit();
	}
}
