/*
 * Hosts BaseTabsFragment for received files and download links. It passes on the "page" extra,
 * with 0 as default, and sends clear all to the received-files page.
 */
package com.fw.appshare;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.fw.appshare.fragment.ReceiveAppListFragment;
import com.fw.model.Constants;
import com.waiting.share.R;

/**
 * The file manager: the received files (page 0) and the files shared as download links (page 1,
 * extra "page"), with clear all for the received files.
 */
public class FileManagerActivity extends AppCompatActivity {
	BaseTabsFragment mTabs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_file_manager);
		mTabs = new BaseTabsFragment();
		Bundle args = new Bundle();
		args.putInt("page", getIntent().getIntExtra("page", 0));
		mTabs.setArguments(args);
		// commitNow adds the fragment at once instead of queuing it, so mTabs is attached when
		// onCreate returns.
		getSupportFragmentManager().beginTransaction().add(R.id.file_manager_content, mTabs).commitNow();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.file_manager, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.clear_all) {
			((ReceiveAppListFragment) mTabs.mAdapter.getItem(0)).showDeleteDialog(
					Constants.TYPE_RECEIVED_APPS_DELETE_ALL, null, null, null);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
