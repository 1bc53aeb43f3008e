/*
 * Pairs a fragment with its tab title for BaseTabsFragment's pager adapter and keeps a reference
 * to that adapter.
 */
package com.fw.appshare;

import android.support.v4.app.Fragment;

class TabInfo {
    final BaseTabsFragment.MyPagerAdapter adapter;

    public Fragment fragment;
    public String title;

    public TabInfo(BaseTabsFragment.MyPagerAdapter mypageradapter, Fragment fragment, String title) {
        adapter = mypageradapter;
        this.fragment = fragment;
        this.title = title;
    }
}
