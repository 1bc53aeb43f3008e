/*
 * Places iconView relative to gridView using the grid's current width and top, so it gives useful
 * margins only once the grid has been laid out; nothing changes when the icon has no layout
 * params.
 */
package com.fw.util;

import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.waiting.share.R;

class LayoutMarginAdjuster implements Runnable {

	final ShareAppsHelper helper;
	private final GridView gridView;
	private final View iconView;

	LayoutMarginAdjuster(final ShareAppsHelper helper, final View iconView, final GridView gridView) {
		this.helper = helper;
		this.iconView = iconView;
		this.gridView = gridView;
	}

	@Override
	public void run() {
		RelativeLayout.LayoutParams params = ((RelativeLayout.LayoutParams) iconView
				.getLayoutParams());
		if (params != null) {
			// Example: a grid width of 800 and a margin dimension of 10 give 800 / 8 - 10 = 90 px.
			params.leftMargin = gridView.getWidth() / 8
					- helper.mActivity.getResources().getDimensionPixelSize(
							R.dimen.list_icon_layout_margin);
			// Multiplication binds first: top 300, margin 10 and progress bar height 6 give 300 -
			// 40 - 6 = 254 px.
			params.topMargin = gridView.getTop()
					- helper.mActivity.getResources().getDimensionPixelSize(
							R.dimen.list_icon_layout_margin)
					* 4-helper.mActivity.getResources().getDimensionPixelSize(R.dimen.progressbar_height);
			iconView.setLayoutParams(params);
		}
	}
}
