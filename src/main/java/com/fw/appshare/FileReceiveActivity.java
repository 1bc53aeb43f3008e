package com.fw.appshare;

import android.app.AlertDialog;
import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.fw.wifi.SocketServer;

/**
 * Receives files from a nearby phone.
 */
public class FileReceiveActivity extends AppCompatActivity {
	SocketServer mWifiServer;
	AlertDialog alertDialog;
	AppsListAdapter mRecvAppsListAdapter;
	ListView mRecvAppsListView;
	boolean mRadarIsHidden;
	boolean isTransferInterrupt;
	String mOldFileTransferName;
	String mNewFileTransferName;
	int mCurrentFileType;
	int mFileCount;
	int mFileTotal;
	int type;
	boolean isTask3Complete;
	boolean isShowSendProgress;
	boolean isShowTips;
	ImageView ic_arrow;
	View task_remind_tips;
	View send_tips_layout;
	int lastX;
	int lastY;
	int moveDistance;
	boolean recordInit;
	int topYMax;
	int topYMin;
	int bottomYMax;
	int bottomYMin;

	void deleteNewTransferItem() {
	}

	void createNewTransferItem(String name) {
	}

	void saveRecvApp(String name) {
	}

	void startReceiving() {
	}

	void hideRadar() {
	}

	void collapseTips() {
	}

	void expandTips() {
	}

	void showHelpDialog() {
	}

	static class AppsListAdapter extends CursorAdapter {
		final FileReceiveActivity activity;

		AppsListAdapter(FileReceiveActivity activity, Cursor cursor) {
			super(activity, cursor, 0);
			this.activity = activity;
		}

		@Override
		public View newView(Context context, Cursor cursor, ViewGroup parent) {
			return new View(context);
		}

		@Override
		public void bindView(View view, Context context, Cursor cursor) {
		}
	}
}
