/*
 * Pairs one ShareActivity pager fragment with its page title, and keeps a reference to the owning
 * pager adapter.
 */
package com.fw.appshare;

import android.support.v4.app.Fragment;

class PagerEntry {
	public Fragment fragment;
	public String   title;
	final ShareActivity.MyPagerAdapter adapter;

	public PagerEntry(ShareActivity.MyPagerAdapter myPagerAdapter, Fragment fragment, String pageTitle) {
		adapter = myPagerAdapter;
		this.fragment = fragment;
		title = pageTitle;
	}
}
