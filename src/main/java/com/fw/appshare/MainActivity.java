/*
 * Each main button starts its screen through open. The more button's popup holds backup and the
 * file manager, and its red dot stays until the first tap. A pushed link is opened both when the
 * activity is created and when a new intent arrives. The ads-removed flag that DeleteAdsActivity
 * stores decides both the ad setup at start and the exit dialog on back.
 */
package com.fw.appshare;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.fw.model.Constants;
import com.fw.push.PushMsg;
import com.fw.util.ActivityHelper;
import com.fw.util.ClientConfig;
import com.fw.util.Utility;
import com.waiting.share.R;

/**
 * The main screen: send, receive, TOP100, remove ads, invite friends, settings, scan, and the more
 * button's popup with backup and the file manager. At start it sets up the ads (unless removed),
 * counts the start for the rating prompt and checks for an update.
 */
public class MainActivity extends AppCompatActivity {
	PopupWindow mPopupWindow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		open(R.id.main_send, ShareActivity.class);
		open(R.id.main_receive, FileReceiveActivity.class);
		open(R.id.main_top100, ShareAppListActivity.class);
		open(R.id.main_delete_ads, DeleteAdsActivity.class);
		open(R.id.main_invite, InviteFriendsActivity.class);
		// PreferencesFragment extends AppCompatActivity, so startActivity opens it like the
		// others.
		open(R.id.main_settings, PreferencesFragment.class);
		open(R.id.main_scan, MipcaActivityCapture.class);

		View popup = LayoutInflater.from(this).inflate(R.layout.popup_main, null);
		popup.findViewById(R.id.popup_backup).setOnClickListener(new BackupMenuClickListener(this));
		popup.findViewById(R.id.popup_file_manager).setOnClickListener(new FileManagerMenuClickListener(this));
		mPopupWindow = new PopupWindow(popup, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		final View redDot = findViewById(R.id.main_more_red_dot);
		// Defaults to showing; it hides only once the more button's click has stored false.
		redDot.setVisibility(PreferenceManager.getDefaultSharedPreferences(this)
				.getBoolean(Constants.SP_MENU_MORE_RED_DOT_SHOW, true) ? View.VISIBLE : View.GONE);
		findViewById(R.id.main_more).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The false is stored before the popup opens, so the dot stays hidden on later
				// starts.
				redDot.setVisibility(View.GONE);
				PreferenceManager.getDefaultSharedPreferences(MainActivity.this).edit()
						.putBoolean(Constants.SP_MENU_MORE_RED_DOT_SHOW, false).commit();
				mPopupWindow.showAsDropDown(v);
			}
		});
		// Covers a start from the notification; onNewIntent covers an intent delivered to this
		// instance.
		openPushedLink(getIntent());
		if (!adsRemoved())
			Utility.setupAdWhirl(this);
		ActivityHelper helper = ActivityHelper.createInstance(this);
		// Runs on every creation. The update check below runs only without saved state, so a
		// recreation such as rotation doesn't check again.
		helper.ratingUs(false);
		if (savedInstanceState == null)
			helper.checkUpdates(false, PreferenceManager.getDefaultSharedPreferences(this)
					.getBoolean(ActivityHelper.AUTO_UPDATE_CLIENT, false));
	}

	/**
	 * Defaults to false, so ads show until DeleteAdsActivity sets the flag.
	 */
	private boolean adsRemoved() {
		return PreferenceManager.getDefaultSharedPreferences(this).getBoolean(DeleteAdsActivity.SP_ADS_REMOVED, false);
	}

	/** Leaving shows the exit ad where the client config asks for one and the ads are not removed. */
	@Override
	public void onBackPressed() {
		// Back leaves at once when ads are removed or the config has no exit ad. Otherwise a
		// dialog asks: only its exit button finishes, and cancel keeps the screen.
		if (adsRemoved() || !ClientConfig.getInstance(this).hasAdsOnExit()) {
			super.onBackPressed();
			return;
		}
		new AlertDialog.Builder(this).setTitle(R.string.exit_ad).setMessage(R.string.app_name)
				.setPositiveButton(R.string.exit, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				}).setNegativeButton(android.R.string.cancel, null).show();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		openPushedLink(intent);
	}

	/** A tap on the pushed message's notification opens its link. */
	private void openPushedLink(Intent intent) {
		// Only intents with a link type extra carry a pushed link. The type defaults to 0, and
		// getStringExtra gives null when the link extra is missing.
		if (intent.hasExtra(Constants.NOTIFY_LINK_TYPE_NAME)) {
			PushMsg pushMsg = new PushMsg();
			pushMsg.linkType = intent.getIntExtra(Constants.NOTIFY_LINK_TYPE_NAME, 0);
			pushMsg.link = intent.getStringExtra(ShareAppsApplication.NOTIFY_LINK_NAME);
			Utility.handleAdClicked(this, pushMsg, false, false);
		}
	}

	/**
	 * The class is captured final for the listener, and each tap starts a new instance of it.
	 */
	private void open(int id, final Class<?> screen) {
		findViewById(id).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(MainActivity.this, screen));
			}
		});
	}

	void backup() {
		startActivity(new Intent(this, BackupActivity.class));
	}

	void gotoFileManager() {
		startActivity(new Intent(this, FileManagerActivity.class));
	}
}
