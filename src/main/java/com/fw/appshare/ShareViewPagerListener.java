package com.fw.appshare;

class ShareViewPagerListener implements android.support.v4.view.ce {
	final ShareActivity activity;

	ShareViewPagerListener(ShareActivity shareActivity) {
		activity = shareActivity;
	}

	/**
	 * The overflow menu item is visible only on page 0.
	 */
	public void a(int i, float f, int j) {
		if (activity.menu_more != null) {
			if (i == 0) {
				activity.menu_more.setVisible(true);
			} else {
				activity.menu_more.setVisible(false);
			}
		}
	}

	/**
	 * The page is recorded only when menu_more exists.
	 */
	public void a(int i) {
		if (activity.menu_more != null) {
			if (i == 0)
				activity.menu_more.setVisible(true);
			else
				activity.menu_more.setVisible(false);
			activity.recordViewPage(i);
		}
	}

	public void b(int i) {
	}
}
