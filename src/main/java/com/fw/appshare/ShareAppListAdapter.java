/*
 * Binds AppInfo rows for ShareAppListActivity, whose handler replaces the apps list and then calls
 * notifyDataSetChanged. Each row is inflated once, and its views are kept in an AppListViewHolder
 * set as the row's tag, so recycled rows skip findViewById. Icons download on one new thread per
 * bind and are posted back to the main looper. The URL stored on the ImageView decides whether a
 * finished download still belongs to that row.
 */
package com.fw.appshare;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fw.appshare.view.DontPressWithParentImageView;
import com.fw.bean.AppInfo;
import com.waiting.share.R;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * The TOP100 rows: icon (from iconURL where there is one, a placeholder else), name, share
 * count, share time and the share button.
 */
class ShareAppListAdapter extends BaseAdapter {
	final ShareAppListActivity activity;
	/**
	 * A raw List because the activity assigns AppRankList.appList into it; every element is read
	 * back as AppInfo.
	 */
	List apps = new ArrayList<AppInfo>();

	ShareAppListAdapter(ShareAppListActivity activity) {
		this.activity = activity;
	}

	public int getCount() {
		return apps.size();
	}

	public Object getItem(int position) {
		return apps.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = LayoutInflater.from(activity).inflate(R.layout.share_app_item, parent, false);
			AppListViewHolder holder = new AppListViewHolder(activity);
			holder.container = (RelativeLayout) view.findViewById(R.id.item_container);
			holder.iconView = (ImageView) view.findViewById(R.id.item_icon);
			holder.nameView = (TextView) view.findViewById(R.id.item_name);
			holder.sizeView = (TextView) view.findViewById(R.id.item_size);
			holder.dateView = (TextView) view.findViewById(R.id.item_date);
			holder.checkView = (ImageView) view.findViewById(R.id.item_check);
			holder.shareButton = (DontPressWithParentImageView) view.findViewById(R.id.item_share);
			view.setTag(holder);
		}
		AppListViewHolder holder = (AppListViewHolder) view.getTag();
		AppInfo app = (AppInfo) apps.get(position);
		holder.nameView.setText(app.softName);
		// share_count is a format string that is filled with shareNum.
		holder.sizeView.setText(activity.getString(R.string.share_count, app.shareNum));
		holder.dateView.setText(app.shareTime);
		// The placeholder is set first, so a recycled row never keeps the previous app's icon
		// while the new one loads or when there is no URL.
		holder.iconView.setImageResource(R.drawable.icon_share_rader);
		if (!TextUtils.isEmpty(app.iconURL))
			loadIcon(holder.iconView, app.iconURL);
		// A new listener is set on every bind, so a reused button always shares the app now shown
		// in its row.
		holder.shareButton.setOnClickListener(new ShareAppClickListener(this, app));
		return view;
	}

	private static void loadIcon(final ImageView view, final String url) {
		// The URL is stored under key R.id.item_icon, apart from the row's holder tag, and marks
		// which download this ImageView is waiting for.
		view.setTag(R.id.item_icon, url);
		new Thread(new Runnable() {
			public void run() {
				try (InputStream in = new URL(url).openStream()) {
					final Bitmap icon = BitmapFactory.decodeStream(in);
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						public void run() {
							// If the row was reused for another app meanwhile, its tag holds a
							// newer URL and this bitmap is dropped; a null icon means the stream
							// did not decode.
							if (icon != null && url.equals(view.getTag(R.id.item_icon)))
								view.setImageBitmap(icon);
						}
					});
				} catch (Exception e) {
					// the placeholder stays
				}
			}
		}).start();
	}
}
