/*
 * Click handler that shows a toast reading "send apk", built from the context of its
 * ReminderDialog.
 */
package com.fw.appshare.view;

import android.view.View;
import android.widget.Toast;

class SendApkClickListener implements View.OnClickListener {
	final ReminderDialog dialog;

    SendApkClickListener(ReminderDialog dialog){
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
    	Toast.makeText(dialog.context, "send apk", 1000).show();
    }
}
