/*
 * Keeps a PagerSlidingTabStrip in step with its ViewPager. While a page scrolls, it records the
 * position and fractional offset, scrolls the strip and redraws it. When scrolling goes idle, it
 * snaps the strip to the current page, and on selection it marks the tab at that index selected
 * and clears the rest. Each callback is also passed on to the strip's delegatePageListener when
 * one is set.
 */
package com.fw.appshare.view;

import android.support.v4.view.ViewPager;

class TabPageChangeListener implements ViewPager.OnPageChangeListener {
    final PagerSlidingTabStrip tabStrip;

    TabPageChangeListener(PagerSlidingTabStrip tabStrip){
        this.tabStrip = tabStrip;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        tabStrip.currentPosition = position;
        tabStrip.currentPositionOffset = positionOffset;
        // The fraction becomes pixels through the width of the tab at that position: an offset of
        // 0.5 on a 200-pixel tab scrolls 100 pixels past that tab.
        tabStrip.scrollToChild(position, (int) (positionOffset * tabStrip.tabsContainer.getChildAt(position).getWidth()));
        tabStrip.invalidate();
        if(tabStrip.delegatePageListener != null){
            tabStrip.delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if(state == ViewPager.SCROLL_STATE_IDLE){
            // Idle means the swipe has ended, so the strip settles on the current page with no
            // leftover offset.
            tabStrip.scrollToChild(tabStrip.pager.getCurrentItem(), 0);
        }
        if(tabStrip.delegatePageListener != null){
            tabStrip.delegatePageListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // The delegate is told before any tab's selected state changes.
        if(tabStrip.delegatePageListener != null){
            tabStrip.delegatePageListener.onPageSelected(position);
        }
        if (tabStrip.tabsContainer != null && tabStrip.tabsContainer.getChildCount() > 0) {
			for (int i = 0; i < tabStrip.tabsContainer.getChildCount(); i++) {
				if (position == i)
					tabStrip.tabsContainer.getChildAt(i).setSelected(true);
				else
					tabStrip.tabsContainer.getChildAt(i).setSelected(false);
			}
		}
    }
}
