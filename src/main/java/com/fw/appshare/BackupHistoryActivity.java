/*
 * Shows the backups recorded in BackupAppsProvider, newest first. refresh reads every row into
 * arrays held by AppsListAdapter. Each row's more button opens BackupMoreMenuListener. Clear all
 * and single deletes both go through showDeleteDialog, whose listeners call back into clearAllApps
 * or deleteApp, and those delete and then refresh.
 */
package com.fw.appshare;

import android.app.AlertDialog;
import android.app.Dialog;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fw.model.BackupAppsProvider;
import com.fw.util.ShareAppsHelper;
import com.fw.util.Utility;
import com.waiting.share.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The backups made so far (BackupAppsProvider): install, delete or share one, or clear them all;
 * deleting asks first and removes the backup file too.
 */
public class BackupHistoryActivity extends AppCompatActivity {
	/**
	 * Kept as a field so the confirm and dismiss listeners, built with this activity, can reach
	 * the open dialog.
	 */
	Dialog dialog;
	ShareAppsHelper mShareAppsHelper;
	private final AppsListAdapter mAdapter = new AppsListAdapter(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_list);
		mShareAppsHelper = new ShareAppsHelper(this);
		((ListView) findViewById(R.id.list)).setAdapter(mAdapter);
		refresh();
	}

	private void refresh() {
		// The projection order sets the array layout used everywhere else: 0 name, 1 package, 2
		// size text, 3 size in bytes as Long, 4 APK path, 5 icon bytes.
		List<Object[]> backups = new ArrayList<Object[]>();
		Cursor cursor = getContentResolver().query(BackupAppsProvider.URI, new String[] { BackupAppsProvider.APP_NAME,
				BackupAppsProvider.PACKAGE_NAME, BackupAppsProvider.APP_SIZE, BackupAppsProvider.APP_SIZE_VALUE,
				BackupAppsProvider.APP_APK_PATH, BackupAppsProvider.APP_IMAGE }, null, null, BackupAppsProvider.APP_ID + " DESC");
		// A null cursor just yields an empty list, and then the nothing-here text is shown.
		while (cursor != null && cursor.moveToNext())
			backups.add(new Object[] { cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getLong(3),
					cursor.getString(4), cursor.getBlob(5) });
		if (cursor != null)
			cursor.close();
		mAdapter.backups = backups;
		mAdapter.notifyDataSetChanged();
		((TextView) findViewById(R.id.list_status)).setText(backups.isEmpty() ? getString(R.string.nothing_here) : "");
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.file_manager, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.clear_all) {
			showDeleteDialog(1, null, null, null);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/** Removes every backup and its file. */
	void clearAllApps(int type, boolean isDeleteFile) {
		// Files are removed from the paths in the list already loaded, so this must run before the
		// provider rows are deleted and refresh replaces that list.
		if (isDeleteFile)
			for (Object[] backup : mAdapter.backups)
				Utility.deleteFile((String) backup[4]);
		// A null selection deletes every row in the provider.
		getContentResolver().delete(BackupAppsProvider.URI, null, null);
		refresh();
	}

	/** Removes one backup, and its file when isDeleteFile. */
	void deleteApp(int type, String path, boolean isDeleteFile, String name) {
		if (isDeleteFile)
			Utility.deleteFile(path);
		// Rows are matched by APK path, so every record that points to the same file goes at once.
		getContentResolver().delete(BackupAppsProvider.URI, BackupAppsProvider.APP_APK_PATH + " = ?", new String[] { path });
		refresh();
	}

	/** Asks before deleting one backup (type 2) or all of them (type 1). */
	void showDeleteDialog(int type, String pkgName, String path, String name) {
		// A null name picks the clear-all message; otherwise the name is put into the
		// single-delete text.
		View view = LayoutInflater.from(this).inflate(R.layout.delete_confirm_dialog, null);
		((TextView) view.findViewById(R.id.dialog_title)).setText(R.string.delete_title);
		((TextView) view.findViewById(R.id.dialog_msg)).setText(name == null ? getString(R.string.clear_msg)
				: getString(R.string.delete_msg, name));
		// The dialog layout's checkbox is hidden, so this screen never offers a choice about it.
		view.findViewById(R.id.checkbox).setVisibility(View.GONE);
		view.findViewById(R.id.dialog_ok).setOnClickListener(new BackupConfirmListener(this, type, path, name));
		view.findViewById(R.id.dialog_cancel).setOnClickListener(new BackupDismissListener(this));
		dialog = new AlertDialog.Builder(this).setView(view).create();
		dialog.show();
	}

	/** The rows: icon, name, size and the more button; backups hold name, package, size, size value, path and icon. */
	static class AppsListAdapter extends BaseAdapter {
		final BackupHistoryActivity activity;
		List<Object[]> backups = new ArrayList<Object[]>();

		AppsListAdapter(BackupHistoryActivity activity) {
			this.activity = activity;
		}

		public int getCount() {
			return backups.size();
		}

		public Object getItem(int position) {
			return backups.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View view, ViewGroup parent) {
			// Views are looked up once per inflated row and kept in the tag, then reused on each
			// bind.
			if (view == null) {
				view = LayoutInflater.from(activity).inflate(R.layout.file_row, parent, false);
				BackupAppHolder holder = new BackupAppHolder();
				holder.icon = (ImageView) view.findViewById(R.id.item_icon);
				holder.name = (TextView) view.findViewById(R.id.item_name);
				holder.size = (TextView) view.findViewById(R.id.item_size);
				holder.moreButton = (ImageView) view.findViewById(R.id.item_more);
				view.findViewById(R.id.item_progress).setVisibility(View.GONE);
				view.setTag(holder);
			}
			BackupAppHolder holder = (BackupAppHolder) view.getTag();
			Object[] backup = backups.get(position);
			byte[] image = (byte[]) backup[5];
			// Rows without icon bytes, or whose bytes do not decode, fall back to the app's own
			// icon.
			Bitmap icon = image == null ? null : BitmapFactory.decodeByteArray(image, 0, image.length);
			if (icon != null)
				holder.icon.setImageBitmap(icon);
			else
				holder.icon.setImageResource(R.drawable.icon_share_rader);
			holder.name.setText((String) backup[0]);
			holder.size.setText((String) backup[2]);
			// The listener is rebuilt on each bind with this row's path, package, name and size,
			// because recycled rows move between entries.
			holder.moreButton.setOnClickListener(new BackupMoreMenuListener(this, holder, (String) backup[4],
					(String) backup[1], (String) backup[0], (Long) backup[3]));
			return view;
		}
	}
}
