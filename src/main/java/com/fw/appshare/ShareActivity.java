package com.fw.appshare;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.PopupWindow;

import com.fw.appshare.fragment.ImageSelectFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks apps and files to send, one pager page a kind.
 */
public class ShareActivity extends AppCompatActivity {
	PopupWindow mPopupWindow;
	MenuItem menu_more;

	void sort(int sortType) {
	}

	void refreshApp() {
	}

	void recordViewPage(int page) {
	}

	/**
	 * The pages; fragment is the images page, which a bucket's images replace.
	 */
	static class MyPagerAdapter extends FragmentStatePagerAdapter {
		final FragmentManager mFragmentManager;
		ImageSelectFragment fragment;
		final List<PagerEntry> entries = new ArrayList<PagerEntry>();

		MyPagerAdapter(FragmentManager fragmentManager) {
			super(fragmentManager);
			mFragmentManager = fragmentManager;
		}

		@Override
		public Fragment getItem(int position) {
			return entries.get(position).fragment;
		}

		@Override
		public int getCount() {
			return entries.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return entries.get(position).title;
		}
	}
}
