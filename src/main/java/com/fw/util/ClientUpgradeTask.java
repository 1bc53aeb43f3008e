/*
 * doInBackground yields at most one bean, and onPostExecute, on the UI thread, picks the outcome
 * by comparing its versionCode with the installed one. The silent path hands off to download,
 * whose own thread writes update.apk into the external cache dir and calls
 * ActivityHelper.installApk only after the copy finishes without error. helper.mActivity is used
 * from both the worker and the UI thread, so it must still be usable when onPostExecute runs.
 */
package com.fw.util;

import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.os.AsyncTask;
import android.widget.Toast;

import com.fw.api.impl.UpgradeService;
import com.fw.appshare.UpdateDialogActivity;
import com.fw.bean.UpdateBean;
import com.waiting.share.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Asks the upgrade service off the UI thread (the client config's update where it gives nothing);
 * a newer version opens UpdateDialogActivity (not at all, unless checked by hand, when the user
 * chose never), or with isSilentUpdate on Wi-Fi is fetched and installed by itself; a check by
 * hand otherwise says the app is up to date.
 */
class ClientUpgradeTask extends AsyncTask<Void, Void, UpdateBean> {
	final ActivityHelper helper;
	private final boolean isManualCheck;
	private final boolean isSilentUpdate;

	ClientUpgradeTask(ActivityHelper helper, boolean isManualCheck, boolean isSilentUpdate) {
		this.helper = helper;
		this.isManualCheck = isManualCheck;
		this.isSilentUpdate = isSilentUpdate;
	}

	@Override
	protected UpdateBean doInBackground(Void... params) {
		// The service's answer is cast to UpdateBean; null falls back to the client config's
		// update, which may itself be null.
		UpdateBean bean = (UpdateBean) UpgradeService.getInstance(helper.mActivity).execute();
		if (bean == null)
			bean = ClientConfig.getInstance(helper.mActivity).getClientUpdate();
		return bean;
	}

	@Override
	protected void onPostExecute(UpdateBean bean) {
		// Strictly greater: a bean whose version code equals the installed one, say 42 and 42,
		// counts as up to date.
		if (bean != null && bean.versionCode > Utility.getAppVersionCode(helper.mActivity)) {
			// A manual check ignores the 'never' preference; only automatic checks honour it.
			if (!isManualCheck && PreferenceManager.getDefaultSharedPreferences(helper.mActivity)
					.getBoolean(ActivityHelper.NEVER_UPDATE_CLIENT, false))
				return;
			// A silent update off Wi-Fi falls through to the dialog instead of downloading over
			// mobile data.
			if (isSilentUpdate && Connectivity.isConnectedWifi(helper.mActivity)) {
				download(bean.updateUrl);
				return;
			}
			Intent intent = new Intent(helper.mActivity, UpdateDialogActivity.class);
			// These extra names are the only link between this bean and the activity being
			// started.
			intent.putExtra("version", bean.version);
			intent.putExtra("fileSize", bean.fileSize);
			intent.putExtra("time", bean.updateTimeString);
			intent.putExtra("message", bean.message);
			intent.putExtra("updateUrl", bean.updateUrl);
			intent.putExtra("isForce", bean.isForce);
			helper.mActivity.startActivity(intent);
		} else if (isManualCheck) {
			Toast.makeText(helper.mActivity, R.string.up_to_date, Toast.LENGTH_SHORT).show();
		}
	}

	/** Fetches the new APK on its own thread and installs it. */
	private void download(final String url) {
		// The application context outlives the activity, so the download thread holds no activity
		// once it leaves.
		final Context context = helper.mActivity.getApplicationContext();
		new Thread(new Runnable() {
			public void run() {
				// Fixed name: each download overwrites any earlier update.apk.
				File apk = new File(context.getExternalCacheDir(), "update.apk");
				try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(apk)) {
					byte[] buffer = new byte[8192];
					for (int n; (n = in.read(buffer)) != -1;)
						out.write(buffer, 0, n);
				} catch (Exception e) {
					// Any failure, network or disk, returns before install and shows the user
					// nothing.
					e.printStackTrace();
					return;
				}
				// Reached only after the try has closed both streams, so the whole file is on
				// disk.
				ActivityHelper.installApk(context, apk);
			}
		}).start();
	}
}
