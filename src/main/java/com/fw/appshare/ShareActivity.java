/*
 * Each pager page holds one kind of item. mSelected, keyed by file path, collects what is checked
 * on any page through toggle and isSelected. The send and share buttons get a copy of that
 * selection and stay disabled while it is empty. The images page can swap in a fragment for one
 * bucket's images; back swaps a fresh bucket list in, and MyPagerAdapter's ids and positions make
 * the pager drop the old fragment.
 */
package com.fw.appshare;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.PopupMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fw.appshare.fragment.ApkSelectFragment;
import com.fw.appshare.fragment.FileSelectFragment;
import com.fw.appshare.fragment.ImageSelectFragment;
import com.fw.appshare.fragment.MediaSelectFragment;
import com.fw.appshare.view.PagerSlidingTabStrip;
import com.fw.bean.FileItem;
import com.fw.util.ActivityHelper;
import com.fw.util.GAConstants;
import com.fw.util.GAUtils;
import com.fw.util.ShareAppsHelper;
import com.waiting.share.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks apps and files to send, one pager page a kind: apps, images, music, video, files. The
 * items checked on any page go to the radar (send) or to other apps (share).
 */
public class ShareActivity extends AppCompatActivity {
	/**
	 * Pager index of the images page, which MyPagerAdapter and onBackPressed treat apart from the
	 * rest.
	 */
	static final int PAGE_IMAGES = 1;
	/**
	 * Indexed by pager position, so its order must match the order onCreate adds the entries.
	 */
	private static final String[] PAGE_VIEWS = { GAConstants.V_APP_PAGE, GAConstants.V_IMAGE_PAGE,
			GAConstants.V_MUSIC_PAGE, GAConstants.V_VIDEO_PAGE, GAConstants.V_FILE_PAGE };

	PopupWindow mPopupWindow;
	MenuItem menu_more;
	MyPagerAdapter mAdapter;
	ViewPager mPager;
	ShareAppsHelper mShareAppsHelper;
	private ActivityHelper mActivityHelper;
	private ApkSelectFragment mApps;
	/**
	 * Items checked on any page; two items with the same filePath count as one.
	 */
	private final List<FileItem> mSelected = new ArrayList<FileItem>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share);
		mShareAppsHelper = new ShareAppsHelper(this);
		mActivityHelper = ActivityHelper.createInstance(this);
		mAdapter = new MyPagerAdapter(getSupportFragmentManager());
		mApps = new ApkSelectFragment();
		mAdapter.entries.add(new PagerEntry(mAdapter, mApps, getString(R.string.page_apps)));
		// The images entry starts with the adapter's fragment, but getItem returns
		// adapter.fragment for this page, so the pager always sees the current one.
		mAdapter.fragment = new ImageSelectFragment();
		mAdapter.entries.add(new PagerEntry(mAdapter, mAdapter.fragment, getString(R.string.page_images)));
		mAdapter.entries.add(new PagerEntry(mAdapter, MediaSelectFragment.newInstance(false), getString(R.string.page_music)));
		mAdapter.entries.add(new PagerEntry(mAdapter, MediaSelectFragment.newInstance(true), getString(R.string.page_video)));
		mAdapter.entries.add(new PagerEntry(mAdapter, new FileSelectFragment(), getString(R.string.page_files)));
		mPager = (ViewPager) findViewById(R.id.pager);
		// Keeps every page alive, so switching tabs doesn't recreate pages.
		mPager.setOffscreenPageLimit(mAdapter.entries.size());
		mPager.setAdapter(mAdapter);
		PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		tabs.setViewPager(mPager);
		tabs.setOnPageChangeListener(new ShareViewPagerListener(this));

		View popup = LayoutInflater.from(this).inflate(R.layout.popup_share, null);
		mPopupWindow = new PopupWindow(popup, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popup.findViewById(R.id.popup_refresh).setOnClickListener(new RefreshAppClickListener(this));
		popup.findViewById(R.id.popup_sort).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				PopupMenu sortMenu = new PopupMenu(ShareActivity.this, mPager);
				sortMenu.inflate(R.menu.sort_menu);
				sortMenu.setOnMenuItemClickListener(new SortMenuItemListener(ShareActivity.this, sortMenu));
				// The popup closes before the sort menu opens; the menu is anchored to the pager.
				mPopupWindow.dismiss();
				sortMenu.show();
			}
		});
		findViewById(R.id.share_send).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// A copy, so later checks and unchecks don't change the list already handed over.
				mShareAppsHelper.shareMultiFileByRader(ShareActivity.this, new ArrayList<FileItem>(mSelected), true, true);
			}
		});
		findViewById(R.id.share_share).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mShareAppsHelper.shareMultiFile(ShareActivity.this, new ArrayList<FileItem>(mSelected), false, false);
			}
		});
		// Sets the count to zero and disables both buttons, since nothing is selected yet.
		updateSelected();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		mActivityHelper.onCreateOptionsMenu(menu, mApps.getSortType());
		menu_more = menu.findItem(R.id.menu_more);
		menu_more.setVisible(mPager.getCurrentItem() == 0);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.menu_more) {
			mPopupWindow.showAsDropDown(findViewById(R.id.tabs));
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		Fragment page = mAdapter.getItem(mPager.getCurrentItem());
		// With a bucket open on the images page, back removes that fragment and puts a fresh
		// ImageSelectFragment in its place. getItemId and getItemPosition then make the pager show
		// the new one.
		if (mPager.getCurrentItem() == PAGE_IMAGES && mAdapter.fragment.isShowingChild()) {
			// back from a bucket's images to the buckets
			mAdapter.mFragmentManager.beginTransaction().remove(mAdapter.fragment).commit();
			mAdapter.fragment = new ImageSelectFragment();
			mAdapter.notifyDataSetChanged();
		} else if (!(page instanceof FileSelectFragment && ((FileSelectFragment) page).goUp())) {
			super.onBackPressed();
		}
	}

	/** Checks an item, or unchecks it when it is checked (by its path). */
	public void toggle(FileItem item) {
		// Matching by path means another object with the same path unchecks the item.
		FileItem checked = find(item.filePath);
		if (checked != null)
			mSelected.remove(checked);
		else
			mSelected.add(item);
		updateSelected();
	}

	public boolean isSelected(String path) {
		return find(path) != null;
	}

	private FileItem find(String path) {
		// Items with a null path never match.
		for (FileItem item : mSelected)
			if (item.filePath != null && item.filePath.equals(path))
				return item;
		return null;
	}

	/**
	 * Called after every change so the count and button state follow the selection.
	 */
	private void updateSelected() {
		((TextView) findViewById(R.id.share_selected)).setText(getString(R.string.selected_count, mSelected.size()));
		findViewById(R.id.share_send).setEnabled(!mSelected.isEmpty());
		findViewById(R.id.share_share).setEnabled(!mSelected.isEmpty());
	}

	void sort(int sortType) {
		mApps.sort(sortType);
	}

	void refreshApp() {
		mApps.refresh();
	}

	void recordViewPage(int page) {
		// page must be 0 to 4; any other index throws.
		GAUtils.sendView(this, PAGE_VIEWS[page]);
	}

	/**
	 * The pages; fragment is the images page, which a bucket's images replace.
	 */
	static class MyPagerAdapter extends FragmentPagerAdapter {
		/**
		 * Kept so onBackPressed can remove the swapped-out images fragment.
		 */
		final FragmentManager mFragmentManager;
		ImageSelectFragment fragment;
		final List<PagerEntry> entries = new ArrayList<PagerEntry>();

		MyPagerAdapter(FragmentManager fragmentManager) {
			super(fragmentManager);
			mFragmentManager = fragmentManager;
		}

		@Override
		public Fragment getItem(int position) {
			// Position 1 returns the current images fragment rather than the one in entries, and
			// attaches a new FragmentSwitchListener to it on every call.
			if (position == PAGE_IMAGES) {
				fragment.setPageFragmentListener(new FragmentSwitchListener(this));
				return fragment;
			}
			return entries.get(position).fragment;
		}

		/** The images page gets a new id with each fragment, so the pager shows the new one. */
		@Override
		public long getItemId(int position) {
			// FragmentPagerAdapter finds its fragments by item id, so a new images fragment needs
			// a new id to be added instead of the old one being reused. Other pages use their
			// position as id.
			return position == PAGE_IMAGES ? System.identityHashCode(fragment) : position;
		}

		@Override
		public int getItemPosition(Object object) {
			// The replaced images fragment reports POSITION_NONE, so the pager removes it after
			// notifyDataSetChanged; every other page stays put.
			return object instanceof ImageSelectFragment && object != fragment ? POSITION_NONE : POSITION_UNCHANGED;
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
