/*
 * Dismisses the activity's shared dialog on click, so the dialog field must be non-null by then.
 */
package com.fw.appshare;

import android.view.View;

class BackupDismissListener implements View.OnClickListener {
    final BackupHistoryActivity activity;

    BackupDismissListener(BackupHistoryActivity backupHistoryActivity) {
        activity = backupHistoryActivity;
    }

    @Override
    public void onClick(View view) {
        activity.dialog.dismiss();
    }
}
