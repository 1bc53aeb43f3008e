/*
 * Shows a server-ranked list of shared apps under two tabs, fetching each list on a fresh
 * background thread and handing the result back to the UI thread through mHandler. onCreate wires
 * the list and both tab buttons, then loads the top list at once; each tab press calls load again,
 * which logs an analytics event, shows the loading text and starts a fetch. The adapter's apps
 * field is the state both sides share, and only handleMessage replaces it, on the main thread.
 */
package com.fw.appshare;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.fw.api.API;
import com.fw.bean.AppInfo;
import com.fw.bean.AppRankList;
import com.fw.util.GAConstants;
import com.fw.util.GAUtils;
import com.fw.util.ShareAppsHelper;
import com.fw.util.Utility;
import com.waiting.share.R;

/**
 * TOP100: the apps users share most (API.getAppTopList, type 1) or shared newest (type 2),
 * loaded off the UI thread; a row opens the app's market page, its share button shares the app.
 */
public class ShareAppListActivity extends AppCompatActivity {
	/**
	 * Passed to API.getAppTopList as its type and used to choose the analytics event.
	 */
	static final int TYPE_TOP = 1;
	static final int TYPE_NEW = 2;

	ShareAppsHelper mShareAppsHelper;
	private ShareAppListAdapter mAdapter;
	private TextView mStatus;

	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			AppRankList list = (AppRankList) msg.obj;
			// A failed fetch (null) becomes an empty list, so getCount never meets null and the
			// old rows disappear.
			mAdapter.apps = list == null ? new java.util.ArrayList<AppInfo>() : list.appList;
			mAdapter.notifyDataSetChanged();
			// Status text is the failure message for null, the empty message for no apps, and
			// blank when there are rows to show.
			mStatus.setText(list == null ? getString(R.string.list_load_failed)
					: list.appList.isEmpty() ? getString(R.string.nothing_here) : "");
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share_app_list);
		mShareAppsHelper = new ShareAppsHelper(this);
		mStatus = (TextView) findViewById(R.id.list_status);
		mAdapter = new ShareAppListAdapter(this);
		ListView list = (ListView) findViewById(R.id.list);
		list.setAdapter(mAdapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// getItem returns Object, so the cast to AppInfo is needed to reach the package
				// name.
				Utility.openAppDetailsFromMarket(ShareAppListActivity.this, ((AppInfo) mAdapter.getItem(position)).packageName);
			}
		});
		findViewById(R.id.list_top).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				load(TYPE_TOP);
			}
		});
		findViewById(R.id.list_new).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				load(TYPE_NEW);
			}
		});
		load(TYPE_TOP);
	}

	private void load(final int type) {
		GAUtils.sendEvent(this, "TOP100", "click", type == TYPE_TOP ? GAConstants.E_CLICK_LIST_TOP
				: GAConstants.E_CLICK_LIST_NEW, 1L);
		mStatus.setText(R.string.loading_app);
		new Thread(new Runnable() {
			public void run() {
				// The network call runs here, off the UI thread; only the message, carrying the
				// result or null, reaches handleMessage.
				mHandler.sendMessage(mHandler.obtainMessage(type, API.getAppTopList(ShareAppListActivity.this, type)));
			}
		}).start();
	}
}
