/*
 * Click handler bound to one tab index. A click makes the tab strip's ViewPager show the page at
 * that index, so each tab needs its own instance.
 */
package com.fw.appshare.view;

import android.view.View;

class TabClickListener implements View.OnClickListener {
	private final int position;
	final PagerSlidingTabStrip tabStrip;


    TabClickListener(PagerSlidingTabStrip tabStrip, int position){
        this.tabStrip = tabStrip;
        this.position = position;
    }

    @Override
	public void onClick(View v) {
        tabStrip.pager.setCurrentItem(position);
	}
}
