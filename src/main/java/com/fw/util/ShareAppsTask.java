/*
 * Follows the usual AsyncTask path: onPreExecute and onPostExecute bracket the work with the
 * helper's optional status listener, and doInBackground leaves the targets in
 * helper.mShareIntentList before showShareDialog is called. isApps picks which dialog appears; the
 * four-argument constructor sets it true.
 */
package com.fw.util;

import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;

/**
 * Finds the share targets for the helper's mIntentFilter off the UI thread, then shows the share
 * dialog: the apps' dialog here, the files' one in ShareFilesTask.
 */
class ShareAppsTask extends AsyncTask<Void, Void, Void> {
	final ShareAppsHelper helper;
	private final Context context;
	private final boolean showAtMainProcess;
	private final boolean isApps;

	ShareAppsTask(ShareAppsHelper helper, Context context, boolean showAtMainProcess, boolean noIncrement) {
		this(helper, context, showAtMainProcess, noIncrement, true);
	}

	ShareAppsTask(ShareAppsHelper helper, Context context, boolean showAtMainProcess, boolean noIncrement, boolean isApps) {
		this.helper = helper;
		this.context = context;
		this.showAtMainProcess = showAtMainProcess;
		this.isApps = isApps;
	}

	@Override
	protected void onPreExecute() {
		if (helper.mStatusListener != null)
			helper.mStatusListener.onLoadingStart();
	}

	@Override
	protected Void doInBackground(Void... params) {
		// The field is written on the worker thread, and AsyncTask makes that write visible to
		// onPostExecute on the UI thread.
		helper.mShareIntentList = helper.getShareIntentList(context, helper.mIntentFilter);
		// nothing takes the intent: the dialog still offers what needs no other app
		if (helper.mShareIntentList == null)
			helper.mShareIntentList = new ArrayList();
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		if (helper.mStatusListener != null)
			helper.mStatusListener.onLoadingComplete();
		// Called even when no app matched, with an empty list.
		helper.showShareDialog(context, isApps, showAtMainProcess);
	}
}
