package com.fw.appshare.fragment;

import android.os.Handler;
import android.support.v4.app.Fragment;

/**
 * The installed apps page of the Share screen.
 */
public class ApkSelectFragment extends Fragment {
	final Handler mHandler = new Handler();

	void getAppList() {
	}
}
