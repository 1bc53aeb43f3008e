/*
 * Opens InviteFriendsActivity on click. The held PreferencesFragment is passed as the Intent's
 * context and is also used to start the activity.
 */
package com.fw.appshare;

import android.content.Intent;
import android.view.View;

class InviteFriendsNavListener implements View.OnClickListener {
	final PreferencesFragment fragment;

	InviteFriendsNavListener(PreferencesFragment preferencesFragment) {
		fragment = preferencesFragment;
	}

	public void onClick(View view) {
		fragment.startActivity(new Intent(fragment, InviteFriendsActivity.class));
	}
}
