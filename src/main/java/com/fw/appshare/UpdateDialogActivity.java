/*
 * Builds an UpdateBean from the intent extras, fills the dialog's texts, and hands the bean to
 * UpdateClickListener for the update button. When isForce is true the dialog cannot be left: the
 * later button is gone, a touch outside does nothing, and back is ignored. Missing string extras
 * arrive as null.
 */
package com.fw.appshare;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.fw.bean.UpdateBean;
import com.fw.util.ActivityHelper;
import com.fw.util.UpdateClickListener;
import com.waiting.share.R;

/**
 * A newer version: its version, size, time and change log; later, or update (on mobile data the
 * reminder comes first). A forced update offers no later.
 */
public class UpdateDialogActivity extends AppCompatActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_dialog);
		UpdateBean bean = new UpdateBean();
		bean.version = getIntent().getStringExtra("version");
		bean.fileSize = getIntent().getStringExtra("fileSize");
		bean.updateTimeString = getIntent().getStringExtra("time");
		bean.message = getIntent().getStringExtra("message");
		bean.updateUrl = getIntent().getStringExtra("updateUrl");
		bean.isForce = getIntent().getBooleanExtra("isForce", false);
		((TextView) findViewById(R.id.update_version)).setText(getString(R.string.update_title, bean.version));
		((TextView) findViewById(R.id.update_size)).setText(getString(R.string.update_size, bean.fileSize));
		((TextView) findViewById(R.id.update_time)).setText(getString(R.string.update_time, bean.updateTimeString));
		((TextView) findViewById(R.id.update_log)).setText(bean.message);
		findViewById(R.id.update_later).setOnClickListener(new FinishClickListener(this));
		// The listener is set either way; hiding the button is what keeps a forced update from
		// being dismissed here.
		findViewById(R.id.update_later).setVisibility(bean.isForce ? View.GONE : View.VISIBLE);
		setFinishOnTouchOutside(!bean.isForce);
		findViewById(R.id.update_now).setOnClickListener(new UpdateClickListener(ActivityHelper.createInstance(this), bean));
	}

	@Override
	public void onBackPressed() {
		// Reads the extra again instead of the bean, with the same false default, so both checks
		// agree.
		if (!getIntent().getBooleanExtra("isForce", false))
			super.onBackPressed();
	}
}
