/*
 * Each tap flips the grid between VISIBLE and GONE; an INVISIBLE grid counts as not visible and
 * becomes VISIBLE. GONE rather than INVISIBLE lets the grid give up its space while hidden.
 */
package com.fw.util;

import android.view.View;
import android.widget.GridView;

/**
 * 'More' shows the rest of the share targets, and hides them again.
 */
class MoreToggleClickListener implements View.OnClickListener {
	final ShareAppsHelper helper;
	private final GridView gridView;
	private final View layoutMore;
	private final View divider;

	MoreToggleClickListener(ShareAppsHelper helper, GridView gridView, View layoutMore, View divider) {
		this.helper = helper;
		this.gridView = gridView;
		this.layoutMore = layoutMore;
		this.divider = divider;
	}

	public void onClick(View v) {
		gridView.setVisibility(gridView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
	}
}
