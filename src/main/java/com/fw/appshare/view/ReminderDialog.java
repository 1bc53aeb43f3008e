/*
 * A dialog that inflates reminder_dialog when it is created and gives each of its three buttons a
 * listener built with this dialog.
 */
package com.fw.appshare.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.waiting.share.R;

/**
 * The reminder_dialog layout as a dialog of its own: send a link, send the app, invite friends.
 */
public class ReminderDialog extends Dialog {
    /**
     * The context passed in at construction, kept package-visible next to the dialog.
     */
    final Context context;

    public ReminderDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The buttons exist only after setContentView, so the listeners are bound here rather than
        // in the constructor.
        setContentView(R.layout.reminder_dialog);
        findViewById(R.id.reminder_dialog_method1_bt).setOnClickListener(new SendUrlClickListener(this));
        findViewById(R.id.reminder_dialog_method2_bt).setOnClickListener(new SendApkClickListener(this));
        findViewById(R.id.reminder_dialog_method1_title_bt).setOnClickListener(new InviteFriendsClickListener(this));
    }
}
