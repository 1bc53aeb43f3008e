package com.fw.util;

import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.fw.api.impl.UpgradeService;
import com.fw.appshare.UpdateDialogActivity;
import com.fw.bean.UpdateBean;

/**
 * Asks the upgrade service off the UI thread (the client config's update where it gives nothing);
 * a newer version opens UpdateDialogActivity, and a check by hand otherwise says the app is up to
 * date.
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
		UpdateBean bean = (UpdateBean) UpgradeService.getInstance(helper.mActivity).execute();
		if (bean == null)
			bean = ClientConfig.getInstance(helper.mActivity).getClientUpdate();
		return bean;
	}

	@Override
	protected void onPostExecute(UpdateBean bean) {
		if (bean != null && bean.versionCode > Utility.getAppVersionCode(helper.mActivity)) {
			Intent intent = new Intent(helper.mActivity, UpdateDialogActivity.class);
			intent.putExtra("version", bean.version);
			intent.putExtra("fileSize", bean.fileSize);
			intent.putExtra("time", bean.updateTimeString);
			intent.putExtra("message", bean.message);
			intent.putExtra("updateUrl", bean.updateUrl);
			intent.putExtra("isForce", bean.isForce);
			helper.mActivity.startActivity(intent);
		} else if (isManualCheck) {
			Toast.makeText(helper.mActivity, "Share Apps is up to date", Toast.LENGTH_SHORT).show();
		}
	}
}
