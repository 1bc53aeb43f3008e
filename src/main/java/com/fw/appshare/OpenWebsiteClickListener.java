/*
 * Click handler that opens a fixed web address through Utility.openURI, with AboutUsActivity as
 * the context.
 */
package com.fw.appshare;

import android.view.View;

import com.fw.util.Utility;

class OpenWebsiteClickListener implements View.OnClickListener {
	final AboutUsActivity activity;

	OpenWebsiteClickListener(AboutUsActivity aboutActivity) {
		activity = aboutActivity;
	}

	public void onClick(View view) {
		Utility.openURI(activity, "http://www.homepage.example");
	}
}
