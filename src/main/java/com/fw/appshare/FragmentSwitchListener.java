/*
 * Replaces the ShareActivity pager's current fragment with an ImageSelectFragment for a chosen
 * image bucket. The old fragment is removed, the new one gets the bucket name and id as arguments,
 * and the adapter is told to refresh.
 */
package com.fw.appshare;

import android.os.Bundle;

import com.fw.appshare.fragment.ImageSelectFragment;
import com.fw.appshare.fragment.PageFragmentListener;

class FragmentSwitchListener implements PageFragmentListener {
	final ShareActivity.MyPagerAdapter adapter;

	FragmentSwitchListener(ShareActivity.MyPagerAdapter myPagerAdapter) {
		adapter = myPagerAdapter;
	}

	public void onSwitchToNextFragment(String s, int i) {
		// The removal is committed while adapter.fragment still points at the old fragment, before
		// it is reassigned below.
		adapter.mFragmentManager.beginTransaction().remove(adapter.fragment).commit();
		adapter.fragment = new ImageSelectFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("bucket_id", i);
		bundle.putString("bucket_name", s);
		adapter.fragment.setArguments(bundle);
		adapter.fragment.setShowingChild(true);
		adapter.notifyDataSetChanged();
	}
}
