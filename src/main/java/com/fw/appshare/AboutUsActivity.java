/*
 * Fills the about screen. The version line takes the app's version name, the website row opens
 * through OpenWebsiteClickListener, and the contact row starts an email whose subject text is
 * built from the app name and version.
 */
package com.fw.appshare;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.fw.util.Utility;
import com.waiting.share.R;

/**
 * About us: the version, the website and contact us.
 */
public class AboutUsActivity extends AppCompatActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		((TextView) findViewById(R.id.about_version)).setText(getString(R.string.about_version,
				Utility.getAppVersionName(this)));
		findViewById(R.id.about_website).setOnClickListener(new OpenWebsiteClickListener(this));
		findViewById(R.id.about_contact).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The name and version are joined by one space, so the mail says which build it
				// came from.
				Utility.sendEmailToOffical(AboutUsActivity.this, getString(R.string.app_name) + " "
						+ Utility.getAppVersionName(AboutUsActivity.this));
			}
		});
	}
}
