/*
 * Runs one share on an AsyncTask. onPreExecute closes the share picker and shows a progress dialog
 * for ZIP shares, the background step packages APKs when needed, and onPostExecute builds an
 * intent from helper state and launches the chosen target. All inputs are helper fields read at
 * each step.
 */
package com.fw.util;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.fw.bean.AppBean;
import com.fw.bean.FileItem;
import com.fw.model.Constants;
import com.waiting.share.R;

class ShareTask extends AsyncTask<Void, Void, Boolean> {
	ProgressDialog progressDialog;
	final ShareAppsHelper helper;
	private final boolean useInAppShare;

	ShareTask(final ShareAppsHelper helper, final boolean useInAppShare) {
		this.helper = helper;
		this.useInAppShare = useInAppShare;
	}

	@Override
	protected void onPreExecute() {
		if (helper.mShareDialog != null) {
			helper.mShareDialog.cancel();
		}
		if (helper.mShareType == ShareType.ZIP) {
			String message = helper.mActivity.getString(R.string.loading_app);
			progressDialog = ProgressDialog.show(helper.mActivity, "", message);
		}
	}

	/**
	 * Called from doInBackground, so the packaging work stays off the UI thread.
	 */
	protected Boolean packageApks(Void... params) {
		// Packaging runs only for an app share with ZIP; the result is always true.
		if (helper.type == Constants.TYPE_APK
				&& helper.mShareType == ShareType.ZIP) {
			helper.packageAPK2Custom(helper.mAbList);
		}
		return true;
	}

	/**
	 * Runs on the UI thread after packaging; the progress dialog is closed first so it does not
	 * stay over the launched share screen.
	 */
	protected void launchShareIntent(Boolean result) {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.cancel();
		}
		try {
			if (helper.mShareFiles != null && helper.mShareFiles.size() != 0) {
				Intent intent = null;
				// One file: an app share sends the first AppBean, other types share the file path.
				// Several files use the multi-file intent.
				if (helper.mShareFiles.size() == 1) {

					if (helper.type == Constants.TYPE_APK) {
						intent = helper.getShareIntent(
								helper.mShareText,
								(AppBean) helper.mAbList.get(0),
								helper.mShareType);
					} else {
						FileItem fileItem = (FileItem) helper.mShareFiles.get(0);
						if (fileItem != null) {
							String subComponent = fileItem.filePath;
							if (!TextUtils.isEmpty(subComponent)) {
								intent = helper.getShareFileIntent(subComponent);
							}
						}
					}


				} else {
					intent = helper.getShareMultiFileIntent();
				}
				// Nothing launches unless an intent was built and a target chosen; the explicit
				// class name sends the intent straight to that target's activity.
				if (intent != null && helper.mShareIntent != null) {

					intent.setClassName(helper.mShareIntent.pkg,
							helper.mShareIntent.activity);

					// With in-app sharing on and this app itself as the target, the intent carries
					// type=1.
					if (useInAppShare && helper.mShareIntent.pkg != null
							&& (helper.mShareIntent.pkg
									.equalsIgnoreCase(helper.mActivity
											.getPackageName()))) {
						helper.mActivity.startActivity(intent.putExtra(
								"type",
								1));
					} else {
						helper.mActivity.startActivity(intent);
					}

					// Usage is recorded and the helper notified only after startActivity returns;
					// an exception skips both and is printed.
					helper.saveFrequencyShareApp(helper.mShareIntent);
					helper.onShareApps(helper.mShareIntent);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		return packageApks(params);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		launchShareIntent(result);
	}
}
