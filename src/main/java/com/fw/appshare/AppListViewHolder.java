/*
 * Holds the views of one row in ShareAppListActivity's app list, so an adapter can refill a reused
 * row without looking each view up again. It also keeps the owning activity.
 */
package com.fw.appshare;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fw.appshare.view.DontPressWithParentImageView;

class AppListViewHolder {
	final ShareAppListActivity activity;
	ImageView                  iconView;
	TextView                   nameView;
	TextView                   sizeView;
	TextView                   dateView;
	ImageView                  checkView;
	DontPressWithParentImageView shareButton;
	RelativeLayout             container;

	AppListViewHolder(ShareAppListActivity shareAppListActivity) {
		super();
		activity = shareAppListActivity;
	}
}
