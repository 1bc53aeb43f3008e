/*
 * Opens the per-row popup menu in the backup history list. Each instance captures the row's holder
 * and file details when the row is bound, so the menu it builds acts on that row's file.
 */
package com.fw.appshare;

import android.support.v7.widget.PopupMenu;
import android.view.MenuInflater;
import android.view.View;

import com.waiting.share.R;

class BackupMoreMenuListener implements View.OnClickListener {
    final BackupHistoryActivity.AppsListAdapter adapter;
    private final String filePath;
    private final BackupAppHolder holder;
    private final String fileName;
    private final long fileSize;
    private final String pkgName;

    BackupMoreMenuListener(BackupHistoryActivity.AppsListAdapter adapter, BackupAppHolder holder,
                           String filePath, String pkgName, String fileName, long fileSize) {
        this.adapter = adapter;
        this.holder = holder;
        this.filePath = filePath;
        this.pkgName = pkgName;
        this.fileName = fileName;
        this.fileSize = fileSize;
    }

    @Override
    public void onClick(View view) {
        // The popup is anchored on the row's more button, so it appears next to it.
        PopupMenu popupMenu = new PopupMenu(adapter.activity, holder.moreButton);
        (new MenuInflater(adapter.activity)).inflate(R.menu.backup_item_more_menu, popupMenu.getMenu());
        popupMenu.show();
        // The item listener gets the popup itself so it can dismiss it after handling a choice.
        popupMenu.setOnMenuItemClickListener(new BackupMenuItemListener(this, filePath, pkgName, fileName, fileSize, popupMenu));
    }
}
