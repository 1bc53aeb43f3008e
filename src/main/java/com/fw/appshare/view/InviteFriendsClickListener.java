/*
 * Click handler that shows a toast reading "invite your friends", using the context held by the
 * ReminderDialog it was built with.
 */
package com.fw.appshare.view;

import android.view.View;
import android.widget.Toast;

class InviteFriendsClickListener implements View.OnClickListener {
	final ReminderDialog dialog;

    InviteFriendsClickListener(ReminderDialog dialog){
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
    	Toast.makeText(dialog.context, "invite your friends", 1000).show();
    }
}
