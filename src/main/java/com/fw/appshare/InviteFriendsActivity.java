/*
 * Each button hands ShareAppsHelper the same APK built by ownApk, or an AppInfo. Radar wraps the
 * APK in a one-item list, apps passes it to shareFile, and link builds an AppInfo from this
 * package's name and label. Help opens a ReminderDialog, and a tap on the root goes to
 * InviteFriendsEmptyClickListener.
 */
package com.fw.appshare;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.fw.appshare.view.ReminderDialog;
import com.fw.bean.ApkItem;
import com.fw.bean.AppInfo;
import com.fw.bean.FileItem;
import com.fw.model.Constants;
import com.fw.util.ShareAppsHelper;
import com.waiting.share.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Invite friends by sending this app itself: its own APK by radar or through other apps, or its
 * link as text.
 */
public class InviteFriendsActivity extends AppCompatActivity {
	private ShareAppsHelper mShareAppsHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invite_friends);
		mShareAppsHelper = new ShareAppsHelper(this);
		findViewById(R.id.invite_root).setOnClickListener(new InviteFriendsEmptyClickListener(this));
		findViewById(R.id.invite_radar).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// shareMultiFileByRader takes a list, so the single APK is wrapped in one.
				List<FileItem> apk = new ArrayList<FileItem>();
				apk.add(ownApk());
				mShareAppsHelper.shareMultiFileByRader(InviteFriendsActivity.this, apk, true, true);
			}
		});
		findViewById(R.id.invite_apps).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mShareAppsHelper.shareFile(InviteFriendsActivity.this, ownApk(), 1, false, false);
			}
		});
		findViewById(R.id.invite_link).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				AppInfo app = new AppInfo();
				app.packageName = getPackageName();
				app.softName = getString(R.string.app_name);
				mShareAppsHelper.shareApps(InviteFriendsActivity.this, app);
			}
		});
		findViewById(R.id.invite_help).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				new ReminderDialog(InviteFriendsActivity.this).show();
			}
		});
	}

	/** This app's own APK. */
	private ApkItem ownApk() {
		// Built fresh on each call: sourceDir is the installed APK's path, and its length gives
		// the size. The file name is the app's label, not the APK's file name.
		ApkItem apk = new ApkItem();
		apk.pkgName = getPackageName();
		apk.fileName = getString(R.string.app_name);
		apk.filePath = getApplicationInfo().sourceDir;
		apk.fileSize = new File(apk.filePath).length();
		apk.fileType = Constants.TYPE_APK;
		return apk;
	}
}
