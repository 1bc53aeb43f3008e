package com.fw.appshare;

import android.app.Dialog;
import android.support.v7.app.AppCompatActivity;
import android.widget.BaseAdapter;

import com.fw.util.ShareAppsHelper;

/**
 * The backups made so far.
 */
public class BackupHistoryActivity extends AppCompatActivity {
	Dialog dialog;
	ShareAppsHelper mShareAppsHelper;

	void clearAllApps(int type, boolean isDeleteFile) {
	}

	void deleteApp(int type, String path, boolean isDeleteFile, String name) {
	}

	void showDeleteDialog(int type, String pkgName, String path, String name) {
	}

	abstract static class AppsListAdapter extends BaseAdapter {
		final BackupHistoryActivity activity;

		AppsListAdapter(BackupHistoryActivity activity) {
			this.activity = activity;
		}
	}
}
