/*
 * Handles the per-row popup menu in the backup history list and acts on the file the row was bound
 * to. Install hands filePath to the installer utility, delete opens the activity's confirmation
 * dialog, and share wraps the file in a one-item ApkItem list for the share helper. Each choice
 * reaches the activity through the parent listener's adapter.
 */
package com.fw.appshare;

import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;

import com.fw.bean.ApkItem;
import com.fw.util.Utility;
import com.fw.model.Constants;
import com.waiting.share.R;

import java.util.ArrayList;
import java.util.List;

class BackupMenuItemListener implements PopupMenu.OnMenuItemClickListener {
    final BackupMoreMenuListener parent;
    private final String filePath;
    private final String fileName;
    private final long fileSize;
    private final PopupMenu popupMenu;
    private final String pkgName;

    BackupMenuItemListener(BackupMoreMenuListener backupMoreMenuListener, String filePath, String pkgName,
                           String fileName, long fileSize, PopupMenu popupMenu) {
        parent = backupMoreMenuListener;
        this.filePath = filePath;
        this.pkgName = pkgName;
        this.fileName = fileName;
        this.fileSize = fileSize;
        this.popupMenu = popupMenu;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.popumenu_install:
                Utility.installAPK(parent.adapter.activity, filePath);
                break;
            case R.id.popumenu_delete:
                // Action type 2 is the code BackupConfirmListener turns into a single-file delete
                // once the user confirms.
                parent.adapter.activity.showDeleteDialog(2, pkgName, filePath, fileName);
                break;
            case R.id.popumenu_share:
                // The share helper takes a list, so a single file is sent as a list of one, marked
                // as an APK.
                List apkSharerList = new ArrayList();
                ApkItem sharerInfo = new ApkItem();
                sharerInfo.filePath = filePath;
                sharerInfo.fileSize = fileSize;
                sharerInfo.fileName = fileName;
                sharerInfo.fileType = Constants.TYPE_APK;
                sharerInfo.pkgName = pkgName;
                apkSharerList.add(sharerInfo);
                parent.adapter.activity.mShareAppsHelper.shareMultiFile(parent.adapter.activity, apkSharerList, false, true);
                break;
        }
        // Runs for every item id, matched or not, so the menu always closes, and false is returned
        // whatever was chosen.
        popupMenu.dismiss();
        return false;
    }
}
