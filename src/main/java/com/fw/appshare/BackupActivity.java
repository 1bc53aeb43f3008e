package com.fw.appshare;

import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

/**
 * Backs up installed apps.
 */
public class BackupActivity extends AppCompatActivity {
	final Handler mHandler = new Handler();

	void getAppList() {
	}

	int backup(String path, String name, boolean isPrompt, boolean noIncrement) {
		return 0;
	}

	void backupApp(String apkPath, String softName) {
	}
}
