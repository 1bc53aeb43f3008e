/*
 * Receives files over a hotspot. onCreate opens the hotspot, starts the radar animation and a
 * SocketServer that saves into ActivityHelper.serverSavedPath. Server events arrive on server
 * threads and are handed to ReceiveHandler as messages 0 to 6. Received files are rows in
 * ReceivedAppsProvider. The file in transfer is a temporary row marked with NEW_FILE_TRANSFER, and
 * its progress is drawn from this activity's counters each time refresh swaps in a new cursor.
 * onDestroy undoes the setup in reverse.
 */
package com.fw.appshare;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.widget.CursorAdapter;
import android.support.v7.app.AppCompatActivity;
import android.text.format.Formatter;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fw.appshare.view.MainCircleShineBackground;
import com.fw.appshare.view.RippleBackground;
import com.fw.bean.AppBean;
import com.fw.bean.FileItem;
import com.fw.model.ReceivedAppsProvider;
import com.fw.util.ActivityHelper;
import com.fw.util.ShareAppsHelper;
import com.fw.util.Utility;
import com.fw.wifi.SocketServer;
import com.fw.wifi.WifiApConst;
import com.fw.model.Constants;
import com.nineoldandroids.animation.ObjectAnimator;
import com.waiting.share.R;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Receives files from a nearby phone: opens the hotspot as far as the device allows, runs a
 * SocketServer into share_apps/ and lists the file in transfer and each file received
 * (ReceivedAppsProvider), until the user leaves.
 */
public class FileReceiveActivity extends AppCompatActivity {
	/**
	 * Stored in the PACKAGE_NAME column to mark the row still in transfer. bindView tests column
	 * index 2 of the all-column query for it, so that index must be PACKAGE_NAME.
	 */
	static final String NEW_FILE_TRANSFER = "new.file.transfer";

	/**
	 * Created and started in onCreate; its handler is removed and it is closed in onDestroy.
	 */
	SocketServer mWifiServer;
	AlertDialog alertDialog;
	AppsListAdapter mRecvAppsListAdapter;
	ListView mRecvAppsListView;
	boolean mRadarIsHidden;
	/**
	 * When true, bindView shows the interrupted text instead of a percent on the transfer row.
	 */
	boolean isTransferInterrupt;
	String mOldFileTransferName;
	String mNewFileTransferName;
	int mCurrentFileType;
	/**
	 * Bytes received so far; with mFileTotal it sets the transfer row's percent and speed.
	 */
	int mFileCount;
	/**
	 * A total of 0 makes bindView show 100% instead of dividing by zero.
	 */
	int mFileTotal;
	/**
	 * 1 when opened from the third ad task in DeleteAdsActivity; any other caller gets 0.
	 */
	int type;
	boolean isTask3Complete;
	boolean isShowSendProgress;
	boolean isShowTips = true;
	ImageView ic_arrow;
	View task_remind_tips;
	View send_tips_layout;
	int lastX;
	int lastY;
	/**
	 * 120 dp in pixels, the distance the tips panel slides when collapsed; at density 2 that is
	 * 240 pixels.
	 */
	int moveDistance;
	boolean recordInit;
	int topYMax;
	int topYMin;
	int bottomYMax;
	int bottomYMin;

	private ReceiveHandler mHandler;
	private RippleBackground mRipple;
	private MainCircleShineBackground mShine;
	private View mRadar;
	private TextView mStatus;
	/**
	 * Set when the transfer row is created, as the starting time for the speed.
	 */
	private long mTransferStart;
	private ShareAppsHelper mShareAppsHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_file_receive);
		type = getIntent().getIntExtra("type", 0);
		isTask3Complete = PreferenceManager.getDefaultSharedPreferences(this).getBoolean(Constants.SP_TASK3_COMPLETE_NAME, false);
		mHandler = new ReceiveHandler(this);
		mShareAppsHelper = new ShareAppsHelper(this);

		View header = LayoutInflater.from(this).inflate(R.layout.receive_header, null);
		mRadar = header.findViewById(R.id.radar);
		mRipple = (RippleBackground) header.findViewById(R.id.radar_ripple);
		mShine = (MainCircleShineBackground) header.findViewById(R.id.radar_shine);
		mStatus = (TextView) header.findViewById(R.id.receive_status);
		mStatus.setText(R.string.receive_waiting);
		header.findViewById(R.id.radar_invite).setOnClickListener(new ReceiveInviteButtonListener(this));
		task_remind_tips = header.findViewById(R.id.task_remind_tips);
		// The task tip appears only for type 1, and only while its shown flag is still unset.
		if (type == 1 && !PreferenceManager.getDefaultSharedPreferences(this).getBoolean(Constants.SP_TASK3_SHOW_TIPS_NAME, false)) {
			task_remind_tips.setVisibility(View.VISIBLE);
			task_remind_tips.setOnClickListener(new TaskTipsDismissListener(this));
		}

		mRecvAppsListView = (ListView) findViewById(R.id.recv_list);
		// Added before setAdapter and not selectable. List positions therefore count the header as
		// 0, which getItemAtPosition in onContextItemSelected already accounts for.
		mRecvAppsListView.addHeaderView(header, null, false);
		mRecvAppsListAdapter = new AppsListAdapter(this, getContentResolver().query(ReceivedAppsProvider.URI, null,
				null, null, ReceivedAppsProvider.APP_ID + " DESC"));
		mRecvAppsListView.setAdapter(mRecvAppsListAdapter);
		mRecvAppsListView.setOnItemClickListener(new AppItemClickListener(this));
		// Gives the rows the install, delete and share menu that onContextItemSelected handles.
		registerForContextMenu(mRecvAppsListView);

		send_tips_layout = findViewById(R.id.send_tips_layout);
		ic_arrow = (ImageView) findViewById(R.id.ic_arrow);
		moveDistance = (int) (120 * getResources().getDisplayMetrics().density);
		ic_arrow.setOnClickListener(new TipsToggleButtonListener(this));
		findViewById(R.id.tips_header).setOnClickListener(new TipsToggleButtonListener(this));
		send_tips_layout.setOnTouchListener(new SendTipsTouchListener(this));
		findViewById(R.id.receive_invite).setOnClickListener(new ReceiveInviteButtonListener(this));

		// The hotspot comes up before the server listens, so senders can find it.
		openHotspot(true);
		mRipple.startRippleAnimation();
		mShine.startRippleAnimation();
		mWifiServer = new SocketServer(ActivityHelper.serverSavedPath);
		// The event handler is set before receive starts, so no early event is lost.
		mWifiServer.setEventHandler(new ServerEvents());
		mWifiServer.receive();
	}

	/** The server's events, on its threads, as ReceiveHandler's messages. */
	private class ServerEvents implements SocketServer.EventHandler {
		/**
		 * Runs on the server's threads, so it only posts codes and never touches views.
		 */
		public void notifyServerMessage(SocketServer.Message msg) {
			switch (msg.msg) {
			case WifiApConst.MSG_SERVER_CONNECT_SOCKET_FAIURE:
				mHandler.sendEmptyMessage(1);
				break;
			case WifiApConst.MSG_NEW_FILE_NAME:
				mHandler.sendMessage(mHandler.obtainMessage(2, msg.obj));
				break;
			case WifiApConst.MSG_SERVER_CONNECT_CONTROL_SOCKET_SUCCESS:
				mHandler.sendEmptyMessage(3);
				break;
			case WifiApConst.MSG_SOCKET_ERROR:
				mHandler.sendEmptyMessage(4);
				break;
			case WifiApConst.MSG_CLIENT_FILE_TRANSFER_INTERRUPT:
				mHandler.sendEmptyMessage(5);
				break;
			case WifiApConst.MSG_CLIENT_QUIT:
				mHandler.sendEmptyMessage(6);
				break;
			}
		}

		public void notifyServerProgress(int total, int progress) {
			// Code 0 carries total in arg1 and progress in arg2.
			mHandler.sendMessage(mHandler.obtainMessage(0, total, progress));
		}
	}

	/** The hotspot that senders look for: SAPPS_ and the phone's name, with the shared password. */
	private void openHotspot(boolean enabled) {
		try {
			WifiManager wifi = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			WifiConfiguration config = new WifiConfiguration();
			// The network name is WIFI_AP_HEADER followed by WIFI_AP_PHONE_NAME, with WPA-PSK and
			// the shared password.
			config.SSID = WifiApConst.WIFI_AP_HEADER + WifiApConst.WIFI_AP_PHONE_NAME;
			config.preSharedKey = WifiApConst.WIFI_AP_PASSWORD;
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
			// Wi-Fi is turned off only when opening the hotspot, since a device normally cannot
			// run both.
			if (enabled)
				wifi.setWifiEnabled(false);
			// setWifiApEnabled is not public WifiManager API, so it is reached by reflection; any
			// failure ends in the catch below.
			WifiManager.class.getMethod("setWifiApEnabled", WifiConfiguration.class, boolean.class)
					.invoke(wifi, config, enabled);
		} catch (Exception e) {
			// this device does not let apps open a hotspot: the user opens it in the settings
		}
	}

	@Override
	public void onBackPressed() {
		// super is not called, so Back alone never closes the screen; leaving goes through the
		// dialog's ExitClickListener.
		View view = LayoutInflater.from(this).inflate(R.layout.delete_confirm_dialog, null);
		((TextView) view.findViewById(R.id.dialog_title)).setText(R.string.receive_exit_title);
		((TextView) view.findViewById(R.id.dialog_msg)).setText(R.string.receive_exit_msg);
		view.findViewById(R.id.checkbox).setVisibility(View.GONE);
		view.findViewById(R.id.dialog_ok).setOnClickListener(new ExitClickListener(this));
		view.findViewById(R.id.dialog_cancel).setOnClickListener(new DismissDialogListener(this));
		alertDialog = new AlertDialog.Builder(this).setView(view).create();
		alertDialog.show();
	}

	@Override
	protected void onDestroy() {
		mRipple.stopRippleAnimation();
		mShine.stopRippleAnimation();
		// The handler is removed before the server closes, so events from its shutdown never reach
		// a finished activity.
		mWifiServer.removeEventHandler();
		mWifiServer.closeServer();
		// changeCursor(null) closes the last cursor the adapter held.
		mRecvAppsListAdapter.changeCursor(null);
		openHotspot(false);
		super.onDestroy();
	}

	void deleteNewTransferItem() {
		// Removes every marked row, so a stale transfer row never outlives this call.
		getContentResolver().delete(ReceivedAppsProvider.URI, ReceivedAppsProvider.PACKAGE_NAME + " = ?",
				new String[] { NEW_FILE_TRANSFER });
		refresh();
	}

	void createNewTransferItem(String name) {
		ContentValues values = new ContentValues();
		values.put(ReceivedAppsProvider.APP_NAME, name);
		values.put(ReceivedAppsProvider.PACKAGE_NAME, NEW_FILE_TRANSFER);
		values.put(ReceivedAppsProvider.FILE_TYPE, Utility.getFileType(name));
		getContentResolver().insert(ReceivedAppsProvider.URI, values);
		// The clock starts only once the row exists, so the speed counts from the new file.
		mTransferStart = System.currentTimeMillis();
		refresh();
	}

	/** Records a received file: name, path, size, type and date; an APK with its package and version. */
	void saveRecvApp(String name) {
		// The saved file is looked up under serverSavedPath through Utility.getFilePath(name), not
		// just by name.
		File file = new File(ActivityHelper.serverSavedPath, Utility.getFilePath(name));
		ContentValues values = new ContentValues();
		values.put(ReceivedAppsProvider.APP_NAME, name);
		values.put(ReceivedAppsProvider.APP_APK_PATH, file.getAbsolutePath());
		values.put(ReceivedAppsProvider.APP_SIZE, Formatter.formatFileSize(this, file.length()));
		// The size and date are kept both as display text and as raw numbers, so sorts and shares
		// need not parse text.
		values.put(ReceivedAppsProvider.APP_SIZE_VALUE, file.length());
		values.put(ReceivedAppsProvider.FILE_TYPE, Utility.getFileType(name));
		values.put(ReceivedAppsProvider.APP_LAST_MODI, Utility.formatDate(file.lastModified()));
		values.put(ReceivedAppsProvider.APP_LAST_MODI_VALUE, file.lastModified());
		if (Utility.getFileType(name) == Constants.TYPE_APK) {
			AppBean apk = Utility.getApkFileInfo(this, file.getAbsolutePath());
			// An APK that cannot be parsed is still recorded, only without package and version.
			if (apk != null) {
				values.put(ReceivedAppsProvider.PACKAGE_NAME, apk.packageName);
				values.put(ReceivedAppsProvider.APP_VERSION, apk.version);
			}
		}
		getContentResolver().insert(ReceivedAppsProvider.URI, values);
		refresh();
	}

	void startReceiving() {
		mStatus.setText(R.string.receive_receiving);
	}

	void hideRadar() {
		mRipple.stopRippleAnimation();
		mShine.stopRippleAnimation();
		mRadar.setVisibility(View.GONE);
		// Remembers the radar is gone, so later code need not check the view.
		mRadarIsHidden = true;
	}

	void collapseTips() {
		// Slides the panel down by moveDistance; expandTips runs the same slide back to 0.
		ObjectAnimator animator = ObjectAnimator.ofFloat(send_tips_layout, "translationY", 0f, moveDistance);
		animator.addListener(new TipsCollapseListener(this));
		animator.start();
	}

	void expandTips() {
		ObjectAnimator animator = ObjectAnimator.ofFloat(send_tips_layout, "translationY", moveDistance, 0f);
		animator.addListener(new TipsExpandListener(this));
		animator.start();
	}

	void showHelpDialog() {
		new AlertDialog.Builder(this).setTitle(R.string.receive_tips_title).setMessage(R.string.receive_tips)
				.setPositiveButton(android.R.string.ok, null).show();
	}

	private void refresh() {
		// changeCursor closes the old cursor, so each refresh frees the previous query.
		mRecvAppsListAdapter.changeCursor(getContentResolver().query(ReceivedAppsProvider.URI, null, null, null,
				ReceivedAppsProvider.APP_ID + " DESC"));
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		getMenuInflater().inflate(R.menu.file_manager_item_more_menu, menu);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// The position counts the header, which getItemAtPosition allows for, so the cursor comes
		// back at the pressed row.
		Cursor cursor = (Cursor) mRecvAppsListView.getItemAtPosition(
				((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).position);
		String path = cursor.getString(cursor.getColumnIndex(ReceivedAppsProvider.APP_APK_PATH));
		switch (item.getItemId()) {
		case R.id.popumenu_install:
			Utility.openFile(this, Utility.getFileType(path), path);
			return true;
		case R.id.popumenu_delete:
			// Column 0 is taken as the row's APP_ID. Only the record is removed; the file stays on
			// disk.
			getContentResolver().delete(ReceivedAppsProvider.URI, ReceivedAppsProvider.APP_ID + " = ?",
					new String[] { cursor.getString(0) });
			refresh();
			return true;
		case R.id.popumenu_share:
			FileItem file = new FileItem();
			file.fileName = cursor.getString(cursor.getColumnIndex(ReceivedAppsProvider.APP_NAME));
			file.filePath = path;
			file.fileSize = cursor.getLong(cursor.getColumnIndex(ReceivedAppsProvider.APP_SIZE_VALUE));
			List<FileItem> files = new ArrayList<FileItem>();
			files.add(file);
			// The single file is wrapped in a list, because shareMultiFile takes a list.
			mShareAppsHelper.shareMultiFile(this, files, false, true);
			return true;
		}
		return super.onContextItemSelected(item);
	}

	/**
	 * The received files, newest first: the file in transfer with its progress, percent and speed
	 * (cancel cancels it), each finished one with its size and date (tap installs or opens it).
	 */
	static class AppsListAdapter extends CursorAdapter {
		final FileReceiveActivity activity;

		AppsListAdapter(FileReceiveActivity activity, Cursor cursor) {
			super(activity, cursor, 0);
			this.activity = activity;
		}

		@Override
		public View newView(Context context, Cursor cursor, ViewGroup parent) {
			View view = LayoutInflater.from(context).inflate(R.layout.receive_item, parent, false);
			ReceiveAppViewHolder holder = new ReceiveAppViewHolder();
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
			return view;
		}

		@Override
		public void bindView(View view, Context context, Cursor cursor) {
			ReceiveAppViewHolder holder = (ReceiveAppViewHolder) view.getTag();
			String name = cursor.getString(cursor.getColumnIndex(ReceivedAppsProvider.APP_NAME));
			int fileType = cursor.getInt(cursor.getColumnIndex(ReceivedAppsProvider.FILE_TYPE));
			holder.nameView.setText(name);
			holder.iconView.setImageResource(fileType == Constants.TYPE_APK ? R.drawable.icon_share_rader : R.drawable.icon_file);
			// Exactly one kind of row is drawn: the marked one shows live progress, any other
			// shows stored size and date.
			boolean inTransfer = NEW_FILE_TRANSFER.equals(cursor.getString(2));
			holder.progressBar.setVisibility(inTransfer ? View.VISIBLE : View.GONE);
			holder.percentView.setVisibility(inTransfer ? View.VISIBLE : View.GONE);
			holder.speedView.setVisibility(inTransfer ? View.VISIBLE : View.GONE);
			if (inTransfer) {
				// Multiplying by 100L first keeps the product in long. For example, 30,000,000
				// bytes times 100 would overflow int. With 512 of 2048 bytes this gives 25.
				int percent = activity.mFileTotal == 0 ? 100 : (int) (100L * activity.mFileCount / activity.mFileTotal);
				// At least one second, so speed never divides by zero. For example, 3,000,000
				// bytes after 2 seconds give 1,500,000 bytes per second.
				long seconds = Math.max(1, (System.currentTimeMillis() - activity.mTransferStart) / 1000);
				holder.progressBar.setProgress(percent);
				holder.percentView.setText(activity.isTransferInterrupt
						? context.getString(R.string.transfer_interrupted) : percent + "%");
				holder.speedView.setText(Formatter.formatFileSize(context, activity.mFileCount / seconds) + "/s");
				holder.sizeView.setText(Formatter.formatFileSize(context, activity.mFileTotal));
				holder.dateView.setText("");
				holder.statusIcon.setImageResource(R.drawable.icon_cancel);
				// Listeners are set on every bind, because a recycled row may switch between the
				// transfer and finished states.
				holder.statusIcon.setOnClickListener(new DeleteTransferClickListener(this));
			} else {
				holder.sizeView.setText(cursor.getString(cursor.getColumnIndex(ReceivedAppsProvider.APP_SIZE)));
				holder.dateView.setText(cursor.getString(cursor.getColumnIndex(ReceivedAppsProvider.APP_LAST_MODI)));
				holder.statusIcon.setImageResource(R.drawable.icon_install);
				holder.statusIcon.setOnClickListener(new InstallClickListener(this, fileType,
						cursor.getString(cursor.getColumnIndex(ReceivedAppsProvider.APP_APK_PATH))));
			}
		}
	}
}
