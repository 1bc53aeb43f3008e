/*
 * Click handler that shows a toast reading "send url", built from the context of its
 * ReminderDialog.
 */
package com.fw.appshare.view;

import android.view.View;
import android.widget.Toast;

class SendUrlClickListener implements View.OnClickListener {
	final ReminderDialog dialog;

    SendUrlClickListener(ReminderDialog dialog){
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
    	Toast.makeText(dialog.context, "send url", 1000).show();
    }
}
