/*
 * Handles the confirm button of ReceiveAppListFragment's delete dialog. It performs the clear or
 * delete chosen when the dialog was built, then dismisses the fragment's shared dialog.
 */
package com.fw.appshare.fragment;

import android.view.View;

class ReceiveConfirmListener implements View.OnClickListener {
    final ReceiveAppListFragment fragment;
    private final int actionType;
    private final String filePath;
    private final String fileName;

    ReceiveConfirmListener(ReceiveAppListFragment receiveAppListFragment, int actionType, String filePath, String fileName) {
        fragment = receiveAppListFragment;
        this.actionType = actionType;
        this.filePath = filePath;
        this.fileName = fileName;
    }

    @Override
    public void onClick(View view) {
        // Types 1, 3 and 5 clear all entries of that type, and types 2 and 4 delete the one file.
        // isDeleteFile is read at click time, not when the listener was made. Unknown types only
        // dismiss the dialog.
        switch (actionType) {
            case 1:
                fragment.clearAllApps(1, fragment.isDeleteFile);
                break;
            case 2:
                fragment.deleteApp(2, filePath, fragment.isDeleteFile, fileName);
                break;
            case 3:
                fragment.clearAllApps(3, fragment.isDeleteFile);
                break;
            case 4:
                fragment.deleteApp(4, filePath, fragment.isDeleteFile, fileName);
                break;
            case 5:
                fragment.clearAllApps(5, fragment.isDeleteFile);
                break;
        }
        fragment.dialog.dismiss();
    }
}
