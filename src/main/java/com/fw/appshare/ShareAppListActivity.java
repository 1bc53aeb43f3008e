package com.fw.appshare;

import android.support.v7.app.AppCompatActivity;

import com.fw.util.ShareAppsHelper;

/**
 * TOP100: the most shared apps.
 */
public class ShareAppListActivity extends AppCompatActivity {
	ShareAppsHelper mShareAppsHelper;
}
