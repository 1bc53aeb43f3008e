/*
 * About and Invite go to their own listeners, and the update check runs on demand. The update mode
 * lives in two boolean preferences, AUTO_UPDATE_CLIENT and NEVER_UPDATE_CLIENT; MainActivity
 * passes the first to its start-up update check.
 */
package com.fw.appshare;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.fw.util.ActivityHelper;
import com.waiting.share.R;

/**
 * The settings screen: About us, Invite friends, check for updates by hand, and how updates come
 * (by themselves on Wi-Fi, asked, or never).
 */
public class PreferencesFragment extends AppCompatActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_preferences);
		findViewById(R.id.pref_about).setOnClickListener(new AboutUsClickListener(this));
		findViewById(R.id.pref_invite).setOnClickListener(new InviteFriendsNavListener(this));
		findViewById(R.id.pref_check_update).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Passes true, where MainActivity's start-up check passes false.
				ActivityHelper.createInstance(PreferencesFragment.this).checkUpdates(true, false);
			}
		});
		findViewById(R.id.pref_update_mode).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(PreferencesFragment.this);
				// Maps the two flags to a list index: auto set gives 0 whatever never says, never
				// alone gives 2, and neither gives 1 (ask).
				int mode = preferences.getBoolean(ActivityHelper.AUTO_UPDATE_CLIENT, false) ? 0
						: preferences.getBoolean(ActivityHelper.NEVER_UPDATE_CLIENT, false) ? 2 : 1;
				new AlertDialog.Builder(PreferencesFragment.this).setTitle(R.string.update_mode)
						.setSingleChoiceItems(new CharSequence[] { getString(R.string.update_auto), getString(R.string.update_ask),
								getString(R.string.update_never) }, mode, new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										// Writes both flags so they can't disagree: 0 sets auto
										// only, 2 sets never only, and 1 clears both.
										preferences.edit().putBoolean(ActivityHelper.AUTO_UPDATE_CLIENT, which == 0)
												.putBoolean(ActivityHelper.NEVER_UPDATE_CLIENT, which == 2).commit();
										dialog.dismiss();
									}
								})
						.setNegativeButton(android.R.string.cancel, new DialogCancelListener(PreferencesFragment.this)).show();
			}
		});
	}
}
