/*
 * Passes the helper's mActivity as the context, so taps in the 'more' grid read preferences and
 * start uploads against that activity.
 */
package com.fw.util;

import android.widget.GridView;

/**
 * A tap on a target behind 'more', handled as one of the first eight.
 */
class MoreShareItemClickListener extends ShareItemClickListener {
	MoreShareItemClickListener(ShareAppsHelper helper, GridView gridView, boolean showAtMainProcess) {
		super(helper, gridView, helper.mActivity, showAtMainProcess);
	}
}
