/*
 * Handles the per-row popup menu in the received-files list and acts on the file captured when the
 * row was bound. Install either installs or opens the file, delete opens the fragment's
 * confirmation dialog, and share passes the file to the share helper. Each choice reaches the
 * fragment through the parent listener's adapter, and the popup closes after every choice.
 */
package com.fw.appshare.fragment;

import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;

import com.fw.bean.FileItem;
import com.fw.util.GAUtils;
import com.fw.util.Utility;
import com.fw.model.Constants;
import com.waiting.share.R;

import java.util.ArrayList;
import java.util.List;

class ReceiveMenuItemListener implements PopupMenu.OnMenuItemClickListener {
    final ReceiveMoreMenuListener parent;
    private final String filePath;
    private final String fileName;
    private final long fileSize;
    private final PopupMenu popupMenu;

    ReceiveMenuItemListener(ReceiveMoreMenuListener receiveMoreMenuListener, String filePath,
                            String fileName, long fileSize, PopupMenu popupMenu) {
        parent = receiveMoreMenuListener;
        this.filePath = filePath;
        this.fileName = fileName;
        this.fileSize = fileSize;
        this.popupMenu = popupMenu;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.popumenu_install:
                // APK files are installed, anything else is opened
                if (Utility.getFileType(filePath) == Constants.TYPE_APK) {
                    // An APK goes to the package installer. Every other type is opened with its
                    // type passed along.
                    Utility.installAPK(parent.adapter.fragment.getActivity(), filePath);
                } else {
                    // getFileType is evaluated again here so its result can be passed to openFile.
                    Utility.openFile(parent.adapter.fragment.getActivity(), Utility.getFileType(filePath),
                            filePath);
                }
                // This event is logged on both the install path and the open path.
                GAUtils.sendEvent(parent.adapter.fragment.getActivity(), "Home",
                        "wifi_receive", "click_install", 1L);
                break;
            case R.id.popumenu_delete:
                // Action type 2 is the code ReceiveConfirmListener turns into a single-file
                // delete. fileName fills both the second and the fourth argument.
                parent.adapter.fragment.showDeleteDialog(2,
                        fileName, filePath, fileName);
                break;
            case R.id.popumenu_share:
                // The file is sent as a one-item FileItem list. Unlike the backup menu, no file
                // type or package name is set here.
                List apkSharerList = new ArrayList();
                FileItem sharerInfo;
                sharerInfo = new FileItem();
                sharerInfo.filePath = filePath;
                sharerInfo.fileSize = fileSize;
                sharerInfo.fileName = fileName;
                apkSharerList.add(sharerInfo);
                parent.adapter.fragment.mShareAppsHelper.shareMultiFile(parent.adapter.fragment.getActivity(), apkSharerList, false, true);
                break;
        }

        // Runs for every item id, matched or not.
        popupMenu.dismiss();
        return false;
    }
}
