package com.fw.appshare;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A pager of TabInfo pages.
 */
public class BaseTabsFragment extends Fragment {
	static class MyPagerAdapter extends FragmentPagerAdapter {
		final List<TabInfo> tabs = new ArrayList<TabInfo>();

		MyPagerAdapter(FragmentManager fragmentManager) {
			super(fragmentManager);
		}

		@Override
		public Fragment getItem(int position) {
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
