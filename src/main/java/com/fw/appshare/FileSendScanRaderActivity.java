/*
 * Everything runs on the main thread through mHandler. A scan loop that reschedules itself puts a
 * button on the radar for each receiver it finds. A tap calls join, which stops the loop and posts
 * a connect. SocketClient's callbacks come back as handler messages shifted by CLIENT_MESSAGE, and
 * onClientMessage uses them to move sendNext through mItems one file at a time. mItems and
 * mCurrent are shared with SendListAdapter, which redraws from them after each message.
 */
package com.fw.appshare;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fw.appshare.view.RippleBackground;
import com.fw.model.Constants;
import com.fw.wifi.SocketClient;
import com.fw.wifi.WifiApConst;
import com.nineoldandroids.animation.ObjectAnimator;
import com.waiting.share.R;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Sends the files it is started with (Intent.EXTRA_STREAM) to a nearby phone: scans Wi-Fi for
 * receivers (SSIDs starting with WifiApConst.WIFI_AP_HEADER), shows each on the radar, and when
 * the user taps one joins its network and sends every file with SocketClient, one after the other.
 * The receiver's address is WifiApConst.SERVER_ADDRESS unless the system property
 * appshare.receiver.address names another.
 */
public class FileSendScanRaderActivity extends AppCompatActivity {
	/**
	 * Read with System.getProperty in connect; when it is unset the client falls back to
	 * WifiApConst.SERVER_ADDRESS.
	 */
	static final String RECEIVER_ADDRESS_PROPERTY = "appshare.receiver.address";
	private static final long SCAN_PERIOD = 1000;
	/**
	 * After 15 s with no receiver found, scanning stops and the user is told; once a receiver is
	 * on the radar, the timeout does nothing and scanning goes on.
	 */
	private static final long SEARCH_TIMEOUT = 15000;
	/**
	 * Counts every attempt: mConnectTries is raised before the check, so failures 1 and 2 retry
	 * and the third shows send_failed.
	 */
	private static final int CONNECT_TRIES = 3;
	/** Client messages and progress, after the Ap codes. */
	private static final int CLIENT_MESSAGE = 100;
	/**
	 * Has its own case ahead of the default branch, so onClientMessage never gets it, even though
	 * it is above CLIENT_MESSAGE.
	 */
	private static final int CLIENT_PROGRESS = 200;

	ImageView iv_share_icon;
	ImageView ic_arrow;
	boolean isShowTips = true;
	AlertDialog alertDialog;

	private final List<SendItem> mItems = new ArrayList<SendItem>();
	/**
	 * SSIDs already on the radar, so repeated scans add only one button per receiver.
	 */
	private final List<String> mReceivers = new ArrayList<String>();
	private SendListAdapter mAdapter;
	private LinearLayout mReceiverViews;
	private TextView mStatus;
	private RippleBackground mRipple;
	private View mTips;
	private WifiManager mWifi;
	private SocketClient mClient;
	/**
	 * Index of the file being sent: -1 before the first, and mItems.size() once all are done or
	 * the receiver quit. The range checks in the progress and socket-error paths use this to drop
	 * late messages.
	 */
	private int mCurrent = -1;
	private int mConnectTries;
	private boolean mScanning;
	/**
	 * Set when the receiver cancels the current file, so the socket error that follows moves on to
	 * the next file instead of failing the send.
	 */
	private boolean mInterruptedByReceiver;
	/**
	 * Intent extra "type", 0 when absent; 1 stores task 1 as complete once every file is sent.
	 */
	private int type;

	/** One file to send and how far it got. */
	static class SendItem {
		String path;
		String name;
		long size;
		int progress;
		long start;
		int statusText;
	}

	/**
	 * Created with the activity on the main thread, so everything posted here, SocketClient
	 * callbacks included, is handled on that thread.
	 */
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case WifiApConst.ApStartScan:
				scan();
				break;
			case WifiApConst.ApSearchTimeOut:
				if (mReceivers.isEmpty()) {
					mScanning = false;
					tellUser(R.string.send_no_receiver);
				}
				break;
			case WifiApConst.ApConnectResult:
				connect();
				break;
			case CLIENT_PROGRESS:
				// arg1 is the total and arg2 the amount sent, so a total of 4000 with 1000 sent
				// gives 25. 100L keeps the product from overflowing int, and a zero total counts
				// as 100.
				if (mCurrent >= 0 && mCurrent < mItems.size())
					mItems.get(mCurrent).progress = msg.arg1 == 0 ? 100 : (int) (100L * msg.arg2 / msg.arg1);
				mAdapter.notifyDataSetChanged();
				break;
			default:
				// connect shifted the client code up by CLIENT_MESSAGE; subtracting it gives back
				// the WifiApConst code.
				if (msg.what >= CLIENT_MESSAGE)
					onClientMessage(msg.what - CLIENT_MESSAGE);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_file_send);
		type = getIntent().getIntExtra("type", 0);
		iv_share_icon = (ImageView) findViewById(R.id.iv_share_icon);
		ic_arrow = (ImageView) findViewById(R.id.ic_arrow);
		mTips = findViewById(R.id.scan_tips);
		mReceiverViews = (LinearLayout) findViewById(R.id.receivers);
		mStatus = (TextView) findViewById(R.id.send_status);
		mRipple = (RippleBackground) findViewById(R.id.radar_ripple);
		findViewById(R.id.scan_tips_header).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				toggleTips();
			}
		});
		// Uri.getPath is used as a local file path; name and size come from that file, and length
		// is 0 if it can't be read.
		for (Uri uri : streams(getIntent())) {
			SendItem item = new SendItem();
			item.path = uri.getPath();
			item.name = new File(item.path).getName();
			item.size = new File(item.path).length();
			mItems.add(item);
		}
		mAdapter = new SendListAdapter();
		((ListView) findViewById(R.id.send_list)).setAdapter(mAdapter);

		mWifi = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		mWifi.setWifiEnabled(true);
		mRipple.startRippleAnimation();
		mScanning = true;
		mHandler.sendEmptyMessage(WifiApConst.ApStartScan);
		mHandler.sendEmptyMessageDelayed(WifiApConst.ApSearchTimeOut, SEARCH_TIMEOUT);
	}

	/**
	 * A missing list for ACTION_SEND_MULTIPLE, or a missing single EXTRA_STREAM, gives an empty
	 * list, and then there is nothing to send.
	 */
	private static List<Uri> streams(Intent intent) {
		List<Uri> uris = new ArrayList<Uri>();
		if (Intent.ACTION_SEND_MULTIPLE.equals(intent.getAction())) {
			List<Uri> list = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
			if (list != null)
				uris.addAll(list);
		} else if (intent.getParcelableExtra(Intent.EXTRA_STREAM) != null) {
			uris.add((Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM));
		}
		return uris;
	}

	/** Looks at the networks in reach; each receiver found shows on the radar once. */
	private void scan() {
		if (!mScanning)
			return;
		// startScan only asks for a new scan, and getScanResults returns the latest results the
		// system holds, so a receiver may show up one period later.
		mWifi.startScan();
		List<ScanResult> results = mWifi.getScanResults();
		if (results != null) {
			for (ScanResult result : results) {
				if (result.SSID != null && result.SSID.startsWith(WifiApConst.WIFI_AP_HEADER)
						&& !mReceivers.contains(result.SSID))
					showReceiver(result.SSID);
			}
		}
		mHandler.sendEmptyMessageDelayed(WifiApConst.ApStartScan, SCAN_PERIOD);
	}

	private void showReceiver(final String ssid) {
		mReceivers.add(ssid);
		Button receiver = new Button(this);
		receiver.setText(ssid.substring(WifiApConst.WIFI_AP_HEADER.length()));
		receiver.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				join(ssid);
			}
		});
		mReceiverViews.addView(receiver);
		mStatus.setText(R.string.send_tap_receiver);
	}

	/** Joins the receiver's hotspot. */
	private void join(String ssid) {
		mScanning = false;
		mHandler.removeMessages(WifiApConst.ApStartScan);
		mHandler.removeMessages(WifiApConst.ApSearchTimeOut);
		WifiConfiguration config = new WifiConfiguration();
		// WifiConfiguration takes the SSID and key as quoted strings.
		config.SSID = "\"" + ssid + "\"";
		config.preSharedKey = "\"" + WifiApConst.WIFI_AP_PASSWORD + "\"";
		// addNetwork returns the new network id; enableNetwork with true also disables the other
		// networks, so the device moves to this one.
		mWifi.enableNetwork(mWifi.addNetwork(config), true);
		mStatus.setText(R.string.send_sending);
		// Posted at once without waiting for the join to finish; a connect that fails this early
		// is retried up to CONNECT_TRIES times.
		mHandler.sendEmptyMessage(WifiApConst.ApConnectResult);
	}

	private void connect() {
		// The client is made once and reused on retries, so its event handler is attached only
		// once.
		if (mClient == null) {
			mClient = new SocketClient(System.getProperty(RECEIVER_ADDRESS_PROPERTY, WifiApConst.SERVER_ADDRESS),
					WifiApConst.SERVER_PORT);
			mClient.setEventHandler(new SocketClient.EventHandler() {
				public void notifyClientMessage(SocketClient.Message msg) {
					mHandler.sendEmptyMessage(CLIENT_MESSAGE + msg.msg);
				}

				public void notifyClientProgress(int total, int progress) {
					// Any progress still queued is dropped, so only the newest count waits to be
					// drawn.
					mHandler.removeMessages(CLIENT_PROGRESS);
					mHandler.sendMessage(mHandler.obtainMessage(CLIENT_PROGRESS, total, progress));
				}
			});
		}
		mClient.connect();
	}

	/**
	 * A connect success starts the first file, a connect failure retries, and a finished file
	 * starts the next. A receiver quit marks every unfinished file from the current one on. The
	 * list is redrawn after any code.
	 */
	private void onClientMessage(int code) {
		switch (code) {
		case WifiApConst.MSG_CLIENT_CONNECT_CONTROL_SOCKET_SUCCESS:
			sendNext();
			break;
		case WifiApConst.MSG_CLIENT_CONNECT_CONTROL_SOCKET_FAIURE:
			if (++mConnectTries < CONNECT_TRIES)
				mHandler.sendEmptyMessage(WifiApConst.ApConnectResult);
			else
				tellUser(R.string.send_failed);
			break;
		case WifiApConst.MSG_TRANSFER_COMPLETE:
			mItems.get(mCurrent).progress = 100;
			sendNext();
			break;
		case WifiApConst.MSG_SERVER_FILE_TRANSFER_INTERRUPT:
			mInterruptedByReceiver = true;
			mItems.get(mCurrent).statusText = R.string.send_receiver_cancelled;
			break;
		case WifiApConst.MSG_SOCKET_ERROR:
			// After the receiver cancelled, the socket error that follows is expected and moves on
			// to the next file.
			if (mInterruptedByReceiver) {
				mInterruptedByReceiver = false;
				sendNext();
			} else if (mCurrent >= 0 && mCurrent < mItems.size()) {
				mItems.get(mCurrent).statusText = R.string.send_failed;
				tellUser(R.string.send_failed);
			}
			break;
		case WifiApConst.MSG_SERVER_QUIT:
			// Starts at 0 when nothing has been sent yet; files already at 100 keep their state.
			for (int i = Math.max(mCurrent, 0); i < mItems.size(); i++)
				if (mItems.get(i).progress < 100)
					mItems.get(i).statusText = R.string.send_receiver_left;
			mStatus.setText(R.string.send_receiver_left);
			// Past the last index, so later progress messages are ignored.
			mCurrent = mItems.size();
			break;
		}
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * Moves to the next file and sends it; once past the end it ends the screen. With no files,
	 * the first connect success goes straight to that end.
	 */
	private void sendNext() {
		mCurrent++;
		if (mCurrent < mItems.size()) {
			mItems.get(mCurrent).start = System.currentTimeMillis();
			mClient.SendFile(mItems.get(mCurrent).path);
			return;
		}
		mStatus.setText(R.string.send_done);
		mRipple.stopRippleAnimation();
		if (type == 1)
			PreferenceManager.getDefaultSharedPreferences(this).edit()
					.putBoolean(Constants.SP_TASK1_COMPLETE_NAME, true).commit();
		ObjectAnimator animator = ObjectAnimator.ofFloat(iv_share_icon, "rotationY", 0f, 360f);
		animator.setDuration(600);
		animator.addListener(new ScanCompleteIconListener(this));
		animator.start();
	}

	private void tellUser(int message) {
		View view = LayoutInflater.from(this).inflate(R.layout.delete_confirm_dialog, null);
		((TextView) view.findViewById(R.id.dialog_title)).setText(R.string.rader_send_name_simple);
		((TextView) view.findViewById(R.id.dialog_msg)).setText(message);
		view.findViewById(R.id.checkbox).setVisibility(View.GONE);
		view.findViewById(R.id.dialog_cancel).setVisibility(View.GONE);
		view.findViewById(R.id.dialog_ok).setOnClickListener(new ScanDismissListener(this));
		alertDialog = new AlertDialog.Builder(this).setView(view).create();
		alertDialog.show();
	}

	/**
	 * Fades the tips out when isShowTips is true and in otherwise. isShowTips is not changed here;
	 * the listener for the chosen direction gets the activity.
	 */
	private void toggleTips() {
		ObjectAnimator animator = isShowTips ? ObjectAnimator.ofFloat(mTips, "alpha", 1f, 0f)
				: ObjectAnimator.ofFloat(mTips, "alpha", 0f, 1f);
		animator.addListener(isShowTips ? new ScanTipsCollapseListener(this) : new ScanTipsExpandListener(this));
		animator.start();
	}

	@Override
	protected void onDestroy() {
		mRipple.stopRippleAnimation();
		// A null token removes every message, which also ends the scan loop and the pending
		// timeout.
		mHandler.removeCallbacksAndMessages(null);
		if (mClient != null) {
			mClient.removeEventHandler();
			mClient.close();
		}
		super.onDestroy();
	}

	/** The files with their progress, percent and speed, or what stopped them. */
	private class SendListAdapter extends BaseAdapter {
		public int getCount() {
			return mItems.size();
		}

		public Object getItem(int position) {
			return mItems.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View view, ViewGroup parent) {
			if (view == null) {
				view = LayoutInflater.from(FileSendScanRaderActivity.this).inflate(R.layout.receive_item, parent, false);
				SendAppViewHolder holder = new SendAppViewHolder();
				holder.container = (LinearLayout) view.findViewById(R.id.item_container);
				holder.iconView = (ImageView) view.findViewById(R.id.item_icon);
				holder.statusIcon = (ImageView) view.findViewById(R.id.item_status);
				holder.progressBar = (SmoothProgressBar) view.findViewById(R.id.item_progress);
				holder.percentView = (TextView) view.findViewById(R.id.item_percent);
				holder.nameView = (TextView) view.findViewById(R.id.item_name);
				holder.sizeView = (TextView) view.findViewById(R.id.item_size);
				holder.speedView = (TextView) view.findViewById(R.id.item_speed);
				holder.dateView = (TextView) view.findViewById(R.id.item_date);
				view.setTag(holder);
			}
			SendAppViewHolder holder = (SendAppViewHolder) view.getTag();
			SendItem item = mItems.get(position);
			holder.iconView.setImageResource(item.name.endsWith(".apk") ? R.drawable.icon_share_rader : R.drawable.icon_file);
			holder.nameView.setText(item.name);
			holder.sizeView.setText(Formatter.formatFileSize(FileSendScanRaderActivity.this, item.size));
			holder.progressBar.setProgress(item.progress);
			holder.percentView.setText(item.statusText != 0 ? getString(item.statusText) : item.progress + "%");
			// Speed is the bytes the percent stands for, divided by whole seconds since start, at
			// least 1. A 10,000,000-byte file at 50% after 4 s gives 1,250,000 bytes, formatted as
			// a size per second. A start of 0 means not started and leaves the speed empty.
			long seconds = Math.max(1, (System.currentTimeMillis() - item.start) / 1000);
			holder.speedView.setText(item.start == 0 ? "" : Formatter.formatFileSize(FileSendScanRaderActivity.this,
					item.size * item.progress / 100 / seconds) + "/s");
			holder.dateView.setText("");
			// Resource 0 clears the status icon until the file reaches 100.
			holder.statusIcon.setImageResource(item.progress == 100 ? R.drawable.transfer_complete_icon : 0);
			return view;
		}
	}
}
