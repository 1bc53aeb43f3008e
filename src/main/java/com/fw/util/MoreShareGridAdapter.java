/*
 * A separate type with no behaviour of its own: all five arguments, the helper included, pass
 * unchanged to ShareIntentAdapter, so any change in rendering belongs there.
 */
package com.fw.util;

import android.content.Context;
import android.view.LayoutInflater;

import com.fw.bean.ShareIntent;

import java.util.List;

/**
 * The share targets behind 'more', shown as the first eight are.
 */
class MoreShareGridAdapter extends ShareIntentAdapter {
	MoreShareGridAdapter(ShareAppsHelper helper, Context context, int textViewResourceId,
			List<ShareIntent> objects, LayoutInflater inflater) {
		super(helper, context, textViewResourceId, objects, inflater);
	}
}
