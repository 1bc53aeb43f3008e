/*
 * Handles the confirm button of BackupHistoryActivity's dialog. It performs the action chosen when
 * the dialog was built, then dismisses the activity's shared dialog field.
 */
package com.fw.appshare;

import android.view.View;

class BackupConfirmListener implements View.OnClickListener {
    final BackupHistoryActivity activity;
    private final int actionType;
    private final String filePath;
    private final String fileName;

    BackupConfirmListener(BackupHistoryActivity backupHistoryActivity, int actionType, String filePath, String fileName) {
        activity = backupHistoryActivity;
        this.actionType = actionType;
        this.filePath = filePath;
        this.fileName = fileName;
    }

    @Override
    public void onClick(View view) {
        // Type 1 clears all entries and type 2 deletes the one file at filePath. Any other type
        // goes straight to the dismiss, which runs after the action in every case.
        switch (actionType) {
            case 1:
                activity.clearAllApps(1, true);
                break;
            case 2:
                activity.deleteApp(2, filePath, true, fileName);
                break;
        }
        activity.dialog.dismiss();
    }
}
