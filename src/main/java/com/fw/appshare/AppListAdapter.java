/*
 * Binds the installed apps that BackupActivity loads into rows with icon, name and size, each with
 * a backup button tied to its app.
 */
package com.fw.appshare;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fw.bean.AppBean;
import com.fw.util.Utility;
import com.waiting.share.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The installed apps on the backup screen, each with its backup button.
 */
class AppListAdapter extends BaseAdapter {
	final BackupActivity activity;
	/**
	 * BackupActivity's handler replaces this whole list and then calls notifyDataSetChanged, so it
	 * should not be edited in place from another thread.
	 */
	List<AppBean> apps = new ArrayList<AppBean>();

	AppListAdapter(BackupActivity activity) {
		this.activity = activity;
	}

	public int getCount() {
		return apps.size();
	}

	public Object getItem(int position) {
		return apps.get(position);
	}

	public long getItemId(int position) {
		// Positions double as ids, because the list has no stable key of its own.
		return position;
	}

	public View getView(int position, View view, ViewGroup parent) {
		// A recycled row is reused as it is; only an empty slot inflates a new one.
		if (view == null)
			view = LayoutInflater.from(activity).inflate(R.layout.backup_item, parent, false);
		AppBean app = apps.get(position);
		((ImageView) view.findViewById(R.id.item_icon)).setImageBitmap(Utility.getApplicationIcon(activity, app.packageName));
		((TextView) view.findViewById(R.id.item_name)).setText(app.softName);
		((TextView) view.findViewById(R.id.item_size)).setText(app.appSize);
		// A new listener is set on every bind, because a recycled row may still carry the listener
		// of the app it showed before.
		view.findViewById(R.id.item_backup).setOnClickListener(new BackupAppClickListener(this, app));
		return view;
	}
}
