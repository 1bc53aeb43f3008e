/*
 * Shows a horizontal strip of equal-width TextView tabs, one per pager page, with an indicator bar
 * along the bottom. setViewPager builds the tabs and installs TabPageChangeListener as the pager's
 * page listener, and gives each tab a TabClickListener with its index; pager, currentPosition,
 * currentPositionOffset and delegatePageListener are left package-visible for them. onDraw places
 * the bar from currentPosition and currentPositionOffset, and scrollToChild moves the strip.
 * setOnPageChangeListener only stores a listener in delegatePageListener, because the pager's own
 * listener slot is taken by setViewPager.
 */
package com.fw.appshare.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.waiting.share.R;

/**
 * One tab a pager page, titled with the adapter's page title, and an indicator line under the
 * current tab that follows the pager as it scrolls.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
    ViewPager pager;
    final LinearLayout tabsContainer;
    int currentPosition = 0;
    float currentPositionOffset = 0f;
    ViewPager.OnPageChangeListener delegatePageListener;
    private final Paint indicatorPaint = new Paint();
    private final int indicatorHeight;
    private int lastScrollX = 0;

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // fillViewport stretches the container to the strip's full width when the tabs are narrow,
        // so the weighted tabs share all of it.
        setFillViewport(true);
        // A ViewGroup skips onDraw by default; without this the indicator would never be drawn.
        setWillNotDraw(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // 3 dp tall, for example 9 px at density 3.
        indicatorHeight = (int) (3 * getResources().getDisplayMetrics().density);
        indicatorPaint.setColor(getResources().getColor(R.color.themeColor));
    }

    /**
     * The pager must already have its adapter, since getAdapter() is called for every tab; calling
     * again replaces the pager's listener and rebuilds all tabs.
     */
    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        pager.setOnPageChangeListener(new TabPageChangeListener(this));
        tabsContainer.removeAllViews();
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(pager.getAdapter().getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, padding, padding, padding);
            tab.setFocusable(true);
            tab.setOnClickListener(new TabClickListener(this, i));
            tab.setSelected(i == pager.getCurrentItem());
            // Width 0 with weight 1 gives each tab the same share: four tabs on a 1080 px strip
            // get 270 px each.
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        // The bar starts under the pager's current page, the same tab marked selected above.
        currentPosition = pager.getCurrentItem();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        delegatePageListener = listener;
    }

    /** Scrolls so that tab position, moved by offset pixels, shows. */
    void scrollToChild(int position, int offset) {
        // Before setViewPager has added tabs there is nothing to scroll to.
        if (tabsContainer.getChildCount() == 0)
            return;
        int newScrollX = tabsContainer.getChildAt(position).getLeft() + offset;
        // lastScrollX skips a scrollTo when the target is the same as on the previous call.
        if (newScrollX != lastScrollX) {
            lastScrollX = newScrollX;
            scrollTo(newScrollX, 0);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (tabsContainer.getChildCount() == 0)
            return;
        View tab = tabsContainer.getChildAt(currentPosition);
        float left = tab.getLeft();
        float right = tab.getRight();
        // The bar blends toward the next tab only mid-swipe (offset above 0) and never past the
        // last tab.
        if (currentPositionOffset > 0f && currentPosition < tabsContainer.getChildCount() - 1) {
            View next = tabsContainer.getChildAt(currentPosition + 1);
            // Linear blend: current tab at 0–200 and next at 200–400 with offset 0.25 give left 50
            // and right 250.
            left = currentPositionOffset * next.getLeft() + (1f - currentPositionOffset) * left;
            right = currentPositionOffset * next.getRight() + (1f - currentPositionOffset) * right;
        }
        // The bar fills the bottom indicatorHeight pixels of the strip, between the blended edges.
        canvas.drawRect(left, getHeight() - indicatorHeight, right, getHeight(), indicatorPaint);
    }
}
