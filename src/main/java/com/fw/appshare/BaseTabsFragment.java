/*
 * Builds a two-page pager: received files first, then download links. The first page shown comes
 * from the "page" argument, and the tab strip follows the pager once the adapter is set.
 * FileManagerActivity relies on index 0 being the ReceiveAppListFragment.
 */
package com.fw.appshare;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fw.appshare.fragment.ReceiveAppListFragment;
import com.fw.appshare.fragment.UploadFileFragment;
import com.fw.appshare.view.PagerSlidingTabStrip;
import com.waiting.share.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A pager of TabInfo pages under tabs: the file manager's received files and download links,
 * opening on the page in its arguments.
 */
public class BaseTabsFragment extends Fragment {
	MyPagerAdapter mAdapter;
	ViewPager mPager;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_tabs, container, false);
		mAdapter = new MyPagerAdapter(getChildFragmentManager());
		// The order of these adds fixes the page indexes that the "page" argument and
		// FileManagerActivity's cast depend on.
		mAdapter.tabs.add(new TabInfo(mAdapter, new ReceiveAppListFragment(), getString(R.string.page_received)));
		mAdapter.tabs.add(new TabInfo(mAdapter, new UploadFileFragment(), getString(R.string.page_links)));
		mPager = (ViewPager) view.findViewById(R.id.pager);
		mPager.setAdapter(mAdapter);
		// getArguments must not be null here; a bundle without "page" opens page 0.
		mPager.setCurrentItem(getArguments().getInt("page"));
		((PagerSlidingTabStrip) view.findViewById(R.id.tabs)).setViewPager(mPager);
		return view;
	}

	static class MyPagerAdapter extends FragmentPagerAdapter {
		final List<TabInfo> tabs = new ArrayList<TabInfo>();

		MyPagerAdapter(FragmentManager fragmentManager) {
			super(fragmentManager);
		}

		@Override
		public Fragment getItem(int position) {
			// Returns the fragment made in onCreateView rather than a new one, so callers reach
			// the very instance shown.
			return tabs.get(position).fragment;
		}

		@Override
		public int getCount() {
			return tabs.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return tabs.get(position).title;
		}
	}
}
