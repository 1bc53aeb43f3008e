/*
 * Changes only the isApps flag, passing false so ShareAppsTask shows the files' dialog; every
 * other argument goes through unchanged.
 */
package com.fw.util;

import android.content.Context;

/**
 * ShareAppsTask for files: the dialog also offers the radar.
 */
class ShareFilesTask extends ShareAppsTask {
	ShareFilesTask(ShareAppsHelper helper, Context context, boolean showAtMainProcess, boolean noIncrement) {
		super(helper, context, showAtMainProcess, noIncrement, false);
	}
}
