/*
 * Keeps ShareActivity's menu_more item visible only while page 0 is the position being scrolled or
 * selected, and records each selected page.
 */
package com.fw.appshare;

import android.support.v4.view.ViewPager;

class ShareViewPagerListener implements ViewPager.OnPageChangeListener {
	final ShareActivity activity;

	ShareViewPagerListener(ShareActivity shareActivity) {
		activity = shareActivity;
	}

	public void onPageScrolled(int i, float f, int j) {
		if (activity.menu_more != null) {
			if (i == 0) {
				activity.menu_more.setVisible(true);
			} else {
				activity.menu_more.setVisible(false);
			}
		}
	}

	public void onPageSelected(int i) {
		if (activity.menu_more != null) {
			if (i == 0)
				activity.menu_more.setVisible(true);
			else
				activity.menu_more.setVisible(false);
			// recordViewPage runs only when menu_more is set, so selections made before the menu
			// exists are not recorded.
			activity.recordViewPage(i);
		}
	}

	public void onPageScrollStateChanged(int i) {
	}
}
