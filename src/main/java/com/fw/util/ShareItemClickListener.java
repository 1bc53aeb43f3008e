/*
 * Reads the tapped target from the grid's own adapter rather than from parent and stores it in
 * helper.mShareIntent before acting, so the helper's later steps know the choice. The
 * download-link target is recognised by its package name, ignoring case.
 */
package com.fw.util;

import android.content.Context;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.fw.bean.ShareIntent;
import com.fw.model.Constants;

/**
 * A tap on a share target: the download-link entry uploads (after its reminder, unless the user
 * turned that off); any other target is shared through shareFinal.
 */
class ShareItemClickListener implements AdapterView.OnItemClickListener {
	final ShareAppsHelper helper;
	private final GridView gridView;
	private final Context context;
	private final boolean showAtMainProcess;

	ShareItemClickListener(ShareAppsHelper helper, GridView gridView, Context context, boolean showAtMainProcess) {
		this.helper = helper;
		this.gridView = gridView;
		this.context = context;
		this.showAtMainProcess = showAtMainProcess;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		helper.mShareIntent = (ShareIntent) gridView.getAdapter().getItem(position);
		if (Constants.SHARE_DOWNLOADURL_PACKAGE_NAME.equalsIgnoreCase(helper.mShareIntent.pkg)) {
			// In the upload branch the share dialog closes first, so the reminder or the upload
			// takes its place.
			helper.mShareDialog.dismiss();
			// A missing preference reads as false, so the reminder keeps showing until the user
			// turns it off.
			if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean(Constants.SP_UPLOAD_FILE_NO_REMINDER, false))
				helper.startUpload(context);
			else
				helper.showUploadRemindDialog(context);
		} else {
			helper.shareFinal(showAtMainProcess);
		}
	}
}
