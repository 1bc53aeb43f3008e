/*
 * Renders share targets as grid cells. Each getView call inflates a new share_grid_item view and
 * fills its icon, label and label color from the ShareIntent at that position.
 */
package com.fw.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fw.bean.ShareIntent;
import com.fw.model.Constants;
import com.waiting.share.R;

import java.util.List;

class ShareIntentAdapter extends ArrayAdapter<ShareIntent> {
	final ShareAppsHelper helper;
	private final LayoutInflater inflater;

	ShareIntentAdapter(final ShareAppsHelper helper, final Context context, final int textViewResourceId,
			final List<ShareIntent> objects, final LayoutInflater inflater) {
		super(context, textViewResourceId, objects);
		this.helper = helper;
		this.inflater = inflater;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ShareIntent shareIntent = getItem(position);
		View local = inflater.inflate(R.layout.share_grid_item, parent,
				false);
		ImageView icon = (ImageView) local.findViewById(R.id.icon);
		// A null item returns the inflated cell with no icon or label set.
		if (shareIntent != null) {
			// The download-URL entry is matched by package name ignoring case and uses a bundled
			// drawable; any other package shows its installed application icon, looked up through
			// Utility.
			if (shareIntent.pkg
					.equalsIgnoreCase(Constants.SHARE_DOWNLOADURL_PACKAGE_NAME)) {
				icon.setImageResource(R.drawable.icon_share_downloadurl);
			} else {
				icon.setImageBitmap(Utility
						.getApplicationIcon(helper.mActivity, shareIntent.pkg));
			}
			((TextView) local.findViewById(R.id.name)).setText(shareIntent.label);
			// The download link and the radar get the theme color; every other target is set back to
			// black.
			if (shareIntent.score == Constants.ORDER_SCORE_9 || shareIntent.score == Constants.ORDER_SCORE_10) {
				((TextView) local.findViewById(R.id.name))
						.setTextColor(helper.mActivity.getResources().getColor(
								R.color.themeColor));
			} else {
				((TextView) local.findViewById(R.id.name)).setTextColor(helper.mActivity
						.getResources().getColor(R.color.real_black));
			}
		}
		return local;
	}
}
