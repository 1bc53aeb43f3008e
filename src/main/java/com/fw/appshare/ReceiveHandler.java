/*
 * Dispatches receive-side events, keyed by msg.what, to FileReceiveActivity on the handler's
 * thread. Message 2 opens a new transfer row for a file name. Message 0 carries progress as arg2
 * done out of arg1 total; once done reaches total, it saves the finished file and removes the row.
 * Message 3 starts receiving, and messages 4 to 6 flag an interrupt. The activity fields
 * mOldFileTransferName, mNewFileTransferName and isTransferInterrupt carry state between messages,
 * so 0 messages refer to the file named by the last 2.
 */
package com.fw.appshare;

import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.fw.util.GAUtils;
import com.fw.util.Utility;
import com.fw.model.Constants;
import com.waiting.share.R;

class ReceiveHandler extends Handler {
	final FileReceiveActivity activity;

	ReceiveHandler(FileReceiveActivity fileReceiveActivity) {
		activity = fileReceiveActivity;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			Toast.makeText(activity, "server socket create failed", Toast.LENGTH_SHORT).show();
			break;
		case 2:
			GAUtils.sendEvent(activity, "Receive", "receive_success", "receive_start", 1L);

			// A leftover interrupt from messages 4 to 6 is cleared first, and its row removed, so
			// the new file starts with no old name.
			if (activity.isTransferInterrupt) {
				activity.isTransferInterrupt = false;
				activity.mOldFileTransferName = null;
				activity.mNewFileTransferName = null;
				activity.deleteNewTransferItem();
			}

			if (!activity.mRadarIsHidden) {
				activity.hideRadar();
			}

			// mOldFileTransferName takes this same object only when it was null, and the reference
			// comparison in case 0 checks for exactly that.
			activity.mNewFileTransferName = new String((String) msg.obj);
			if (activity.mOldFileTransferName == null)
				activity.mOldFileTransferName = activity.mNewFileTransferName;
			activity.mCurrentFileType = Utility.getFileType(activity.mNewFileTransferName);
			activity.createNewTransferItem(activity.mNewFileTransferName);

			// Progress resets to 0 of 1 until the first 0 message arrives.
			activity.mFileCount = 0;
			activity.mFileTotal = 1;
			break;
		case 0:
			activity.mFileCount = msg.arg2;
			activity.mFileTotal = msg.arg1;
			// For example, arg1 5 with arg2 5 finishes the transfer, while arg2 3 only updates the
			// counts.
			if (activity.mFileCount >= activity.mFileTotal) {
				GAUtils.sendEvent(activity, "Receive", "receive_success", "receive_end", 1L);
				// For type 1, a completed receive sets SP_TASK3_COMPLETE_NAME to true if it is not
				// already, and nothing here sets it back.
				if (activity.type == 1) {
					if (!activity.isTask3Complete) {
						SharedPreferences mysharedpreferences = PreferenceManager.getDefaultSharedPreferences(activity);
						if (!mysharedpreferences.getBoolean(Constants.SP_TASK3_COMPLETE_NAME, false)) {
							Editor myEditor = mysharedpreferences.edit();
							myEditor.putBoolean(Constants.SP_TASK3_COMPLETE_NAME, true);
							myEditor.commit();
						}
					}
				}

				if (activity.mOldFileTransferName != null) {
					activity.saveRecvApp(activity.mOldFileTransferName);
				}
				// This compares object references, not text. If old is the same object as new, old
				// is cleared; otherwise the later name becomes old and is saved at the next
				// completion.
				if (activity.mOldFileTransferName != activity.mNewFileTransferName) {
					activity.mOldFileTransferName = activity.mNewFileTransferName;
				} else {
					activity.mOldFileTransferName = null;
				}

				activity.deleteNewTransferItem();
			}
			if (activity.mRecvAppsListAdapter != null)
				activity.mRecvAppsListAdapter.notifyDataSetChanged();

			// The Receive_start_page view is sent on the first progress message with a nonzero
			// count and total, and not again while isShowSendProgress stays true.
			if (activity.mFileCount > 0 && activity.mFileTotal > 0) {
				if (!activity.isShowSendProgress) {
					GAUtils.sendView(activity, "Receive_start_page");
					activity.isShowSendProgress = true;
				}
			}
			break;
		case 3:
			activity.startReceiving();
			break;
		case 4:
		case 5:
		case 6:
			// Without an adapter, interrupt messages are ignored and isTransferInterrupt stays
			// unchanged.
			if (activity.mRecvAppsListAdapter != null) {
				activity.isTransferInterrupt = true;
				activity.mRecvAppsListAdapter.notifyDataSetChanged();
				Toast.makeText(activity, activity.getString(R.string.transfer_file_interrupt), 1000).show();
			}
		default:
			break;
		}
	}
}
