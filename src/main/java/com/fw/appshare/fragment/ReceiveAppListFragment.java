package com.fw.appshare.fragment;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.widget.BaseAdapter;

import com.fw.util.ShareAppsHelper;

/**
 * The received files page of the file manager.
 */
public class ReceiveAppListFragment extends Fragment {
	Dialog dialog;
	boolean isDeleteFile;
	ShareAppsHelper mShareAppsHelper;

	void clearAllApps(int type, boolean isDeleteFile) {
	}

	void deleteApp(int type, String path, boolean isDeleteFile, String name) {
	}

	void showDeleteDialog(int type, String pkgName, String path, String name) {
	}

	abstract static class AppsListAdapter extends BaseAdapter {
		final ReceiveAppListFragment fragment;

		AppsListAdapter(ReceiveAppListFragment fragment) {
			this.fragment = fragment;
		}
	}
}
