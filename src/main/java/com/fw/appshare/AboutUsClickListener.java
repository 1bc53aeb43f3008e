/*
 * Opens AboutUsActivity when the bound view is clicked. The held PreferencesFragment serves as
 * both the Intent's context and the object that starts it.
 */
package com.fw.appshare;

import android.content.Intent;
import android.view.View;

class AboutUsClickListener implements View.OnClickListener {
	final PreferencesFragment fragment;

	AboutUsClickListener(PreferencesFragment preferencesFragment) {
		fragment = preferencesFragment;
	}

	public void onClick(View view) {
		fragment.startActivity(new Intent(fragment, AboutUsActivity.class));
	}
}
