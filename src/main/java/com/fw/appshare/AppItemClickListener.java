/*
 * Handles taps on rows of FileReceiveActivity's received-files list. It opens the list's context
 * menu for the tapped row, unless the adapter's cursor row is the in-progress transfer marker.
 */
package com.fw.appshare;

import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

class AppItemClickListener implements AdapterView.OnItemClickListener {
	final FileReceiveActivity activity;

	AppItemClickListener(FileReceiveActivity fileReceiveActivity) {
		activity = fileReceiveActivity;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		boolean isNewTransferItem = false;
		// Position 0 never opens a menu.
		if (position > 0) {
			Cursor cursor = activity.mRecvAppsListAdapter.getCursor();
			if (cursor != null && cursor.getCount() > 0 ) {
				// Column 2 is read wherever the cursor currently points, not at the tapped
				// position. When that value is "new.file.transfer", no menu is shown.
				if(cursor.getString(2).equals("new.file.transfer")) 
					isNewTransferItem = true;
			}

			if (!isNewTransferItem) {
				activity.mRecvAppsListView.showContextMenuForChild(view);
			}
		}
	}

}
