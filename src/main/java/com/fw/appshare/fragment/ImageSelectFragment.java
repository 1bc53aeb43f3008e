package com.fw.appshare.fragment;

import android.support.v4.app.Fragment;

/**
 * The images page of the Share screen: the buckets, or one bucket's images.
 */
public class ImageSelectFragment extends Fragment {
	boolean isShowingChild;

	public void setShowingChild(boolean showingChild) {
		isShowingChild = showingChild;
	}
}
