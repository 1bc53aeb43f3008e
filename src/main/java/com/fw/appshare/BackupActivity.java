/*
 * Lists the user's installed apps and backs them up. The list is built off the UI thread and
 * posted as message 2 to mHandler, which is the only place views are changed. A backup runs on its
 * own BackupTask thread, and the result comes back through messages 3 and 4. The sort order comes
 * from the shared preferences under ActivityHelper.SORTBY.
 */
package com.fw.appshare;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fw.bean.AppBean;
import com.fw.model.DBManager;
import com.fw.util.ActivityHelper;
import com.fw.util.AppComparator;
import com.fw.util.ShareAppsHelper;
import com.fw.util.Utility;
import com.waiting.share.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Backs up installed apps: the user apps, loaded off the UI thread and ordered by the kept sort;
 * a row's backup copies the app's APK to share_apps/backup on a thread, with progress and then
 * the result. An entry opens the backup history.
 */
public class BackupActivity extends AppCompatActivity {
	/**
	 * Runs on the UI thread. Code 1 shows the loading text, 2 takes a finished list, 3 opens the
	 * progress dialog and 4 closes it and reports. For 4, arg1 is 1 on success and obj is the name
	 * put into the success text.
	 */
	final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				mStatus.setText(R.string.loading_app);
				break;
			case 2:
				mAdapter.apps = (List<AppBean>) msg.obj;
				mAdapter.notifyDataSetChanged();
				// An empty list shows the nothing-here text; otherwise the status line is cleared.
				mStatus.setText(mAdapter.apps.isEmpty() ? getString(R.string.nothing_here) : "");
				break;
			case 3:
				mProgress = ProgressDialog.show(BackupActivity.this, "", getString(R.string.backuping_app), true);
				break;
			case 4:
				// The null check covers a result that arrives before message 3 ever opened a
				// dialog.
				if (mProgress != null)
					mProgress.dismiss();
				Toast.makeText(BackupActivity.this, msg.arg1 == 1 ? getString(R.string.backup_done, msg.obj)
						: getString(R.string.backup_failed), Toast.LENGTH_LONG).show();
				break;
			}
		}
	};

	ShareAppsHelper mShareAppsHelper;
	private AppListAdapter mAdapter;
	private TextView mStatus;
	private ProgressDialog mProgress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_backup);
		mShareAppsHelper = new ShareAppsHelper(this);
		mStatus = (TextView) findViewById(R.id.list_status);
		mAdapter = new AppListAdapter(this);
		((ListView) findViewById(R.id.list)).setAdapter(mAdapter);
		findViewById(R.id.backup_history).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(BackupActivity.this, BackupHistoryActivity.class));
			}
		});
		// The list is loaded on a separate thread so the activity can show before the package scan
		// ends.
		new Thread(new BackupAppListLoader(this)).start();
	}

	/** The installed user apps, in the order of the sort kept under ActivityHelper.SORTBY. */
	void getAppList() {
		// Posts its result through mHandler instead of touching the adapter, so it can run off the
		// UI thread.
		List<AppBean> apps = new ArrayList<AppBean>();
		for (PackageInfo info : getPackageManager().getInstalledPackages(0)) {
			AppBean app = Utility.getInstalledAppInfo(this, info.packageName);
			// Apps whose info cannot be read come back null and are skipped, and only TYPE_APP
			// entries are kept.
			if (app != null && app.type == DBManager.TYPE_APP)
				apps.add(app);
		}
		// A missing preference falls back to sort mode 0.
		Collections.sort(apps, new AppComparator(this, getSharedPreferences(ActivityHelper.PREFS_NAME,
				Context.MODE_PRIVATE).getInt(ActivityHelper.SORTBY, 0)));
		mHandler.sendMessage(mHandler.obtainMessage(2, apps));
	}

	/** 1 when the APK was copied (and recorded in the history), 0 when it was not. */
	int backup(String path, String name, boolean isPrompt, boolean noIncrement) {
		// TextUtils.isEmpty treats both null and "" from backupFirst as failure. That 0 or 1 is
		// the arg1 that message 4 tests.
		return TextUtils.isEmpty(mShareAppsHelper.backupFirst(path, name, isPrompt, noIncrement)) ? 0 : 1;
	}

	void backupApp(String apkPath, String softName) {
		// Every call starts its own thread, so two backups started quickly run at the same time.
		new Thread(new BackupTask(this, apkPath, softName)).start();
	}
}
