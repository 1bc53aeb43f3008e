/*
 * Handles clicks in ShareActivity's sort popup. A known item is checked and its index passed to
 * ShareActivity.sort, and the popup is closed afterwards.
 */
package com.fw.appshare;

import android.view.MenuItem;

import android.support.v7.widget.PopupMenu;

import com.waiting.share.R;

class SortMenuItemListener implements PopupMenu.OnMenuItemClickListener {
	final ShareActivity activity;
	/**
	 * This is the popup the listener closes after each click. The caller supplies it; it is not
	 * found from the clicked item.
	 */
	private final PopupMenu menuHelper;

	SortMenuItemListener(ShareActivity shareActivity, PopupMenu menuHelper) {
		activity = shareActivity;
		this.menuHelper = menuHelper;
	}

	/**
	 * Each item checks itself and maps to sort key 0–5 in menu order. Unknown ids still reach
	 * menuHelper.dismiss() and return true.
	 */
	public boolean onMenuItemClick(MenuItem menuItem) {
		// The default case sits first but matches only ids not listed below, so its position does
		// not change which branch runs.
		switch (menuItem.getItemId()) {
		default:
			break;

		case R.id.namea:
			menuItem.setChecked(true);
			activity.sort(0);
			break;

		case R.id.namez:
			menuItem.setChecked(true);
			activity.sort(1);
			break;

		case R.id.filesizea:
			menuItem.setChecked(true);
			activity.sort(2);
			break;

		case R.id.filesizez:
			menuItem.setChecked(true);
			activity.sort(3);
			break;

		case R.id.datea:
			menuItem.setChecked(true);
			activity.sort(4);
			break;

		case R.id.datez:
			menuItem.setChecked(true);
			activity.sort(5);
			break;
		}
		menuHelper.dismiss();
		return true;
	}
}
