/*
 * Removes the ads for good once the user enters an accepted friend's code or finishes all three
 * tasks. Both paths end in removeAds, which sets SP_ADS_REMOVED in the default shared preferences.
 * mHandler shows the user's own code (message 1) and the outcome of a code entry (101 to 103).
 * onResume checks the task flags again each time the user comes back.
 */
package com.fw.appshare;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fw.api.API;
import com.fw.appshare.fragment.TaskListAdapter;
import com.fw.bean.InviteCodeBean;
import com.fw.model.Constants;
import com.fw.util.GAUtils;
import com.waiting.share.R;

/**
 * Removes the ads for good: with a friend's invite code, or by doing the three tasks. Shows the
 * user's own code and how many friends entered it.
 */
public class DeleteAdsActivity extends AppCompatActivity {
	/** Read by the ad setup: true once the ads are removed. */
	public static final String SP_ADS_REMOVED = "isAdsRemoved";
	/**
	 * The order matches the task text ids in onCreate; the third entry is the receive task opened
	 * from position 2.
	 */
	private static final String[] TASKS = { Constants.SP_TASK1_COMPLETE_NAME, Constants.SP_TASK2_COMPLETE_NAME,
			Constants.SP_TASK3_COMPLETE_NAME };

	final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				InviteCodeBean bean = (InviteCodeBean) msg.obj;
				// A null bean means the code could not be fetched: the failure text is shown and
				// the friend count is cleared.
				mMyCode.setText(bean == null ? getString(R.string.my_code_failed) : getString(R.string.my_code, bean.inviteCode));
				mFriends.setText(bean == null ? "" : getString(R.string.my_friends, bean.inviteCodeNum));
				break;
			case 101:
				// Only 101, an accepted code, removes the ads; 102 and 103 only show text.
				removeAds();
				mResult.setText(R.string.code_accepted);
				break;
			case 102:
				mResult.setText(R.string.code_unknown);
				break;
			case 103:
				mResult.setText(R.string.code_refused);
				break;
			}
		}
	};

	EditText mCodeEdit;
	TextView mResult;
	private TextView mMyCode;
	private TextView mFriends;
	private TaskListAdapter mTasks;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_delete_ads);
		mMyCode = (TextView) findViewById(R.id.my_code);
		mFriends = (TextView) findViewById(R.id.my_friends);
		mResult = (TextView) findViewById(R.id.code_result);
		mCodeEdit = (EditText) findViewById(R.id.friend_code);
		findViewById(R.id.my_code_refresh).setOnClickListener(new InviteCodeClickListener(this));
		findViewById(R.id.friend_code_confirm).setOnClickListener(new InviteCodeConfirmListener(this));
		mTasks = new TaskListAdapter(this, TASKS, new int[] { R.string.task1, R.string.task2, R.string.task3 });
		ListView tasks = (ListView) findViewById(R.id.tasks);
		tasks.setAdapter(mTasks);
		tasks.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position 2 opens the receive screen with type 1, which makes FileReceiveActivity
				// show its task tip; the other rows open ShareActivity.
				startActivity(position == 2 ? new Intent(DeleteAdsActivity.this, FileReceiveActivity.class).putExtra("type", 1)
						: new Intent(DeleteAdsActivity.this, ShareActivity.class));
			}
		});
		getInviteCodeTask();
	}

	@Override
	protected void onResume() {
		super.onResume();
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
		boolean allDone = true;
		// With &=, one false flag keeps allDone false; a missing flag counts as not done.
		for (String task : TASKS)
			allDone &= preferences.getBoolean(task, false);
		if (allDone) {
			// removeAds runs on every resume after all tasks are done, which rewrites the same
			// true value.
			removeAds();
			// The analytics event is sent only once, guarded by SP_TASK_COMPLETE_GA.
			if (!preferences.getBoolean(Constants.SP_TASK_COMPLETE_GA, false)) {
				GAUtils.sendEvent(this, "Home", "close_ad", "task_complete", 1L);
				preferences.edit().putBoolean(Constants.SP_TASK_COMPLETE_GA, true).commit();
			}
		}
		// Redrawn here so tasks finished in another screen show as done on return.
		mTasks.notifyDataSetChanged();
		showAdsState();
	}

	private void removeAds() {
		// commit writes at once, so a screen that reads SP_ADS_REMOVED right after sees true.
		PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean(SP_ADS_REMOVED, true).commit();
		showAdsState();
	}

	private void showAdsState() {
		((TextView) findViewById(R.id.ads_state)).setText(PreferenceManager.getDefaultSharedPreferences(this)
				.getBoolean(SP_ADS_REMOVED, false) ? R.string.ads_off : R.string.ads_on);
	}

	/** The user's own code and its count, off the UI thread. */
	void getInviteCodeTask() {
		// The network call runs on a plain thread; the bean, or null, goes back as message 1.
		new Thread(new Runnable() {
			public void run() {
				mHandler.sendMessage(mHandler.obtainMessage(1, API.getInviteCode(DeleteAdsActivity.this)));
			}
		}).start();
	}
}
