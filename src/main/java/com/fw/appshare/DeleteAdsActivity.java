package com.fw.appshare;

import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

/**
 * Removes the ads, with tasks or a friend's invite code.
 */
public class DeleteAdsActivity extends AppCompatActivity {
	final Handler mHandler = new Handler();

	void getInviteCodeTask() {
	}
}
