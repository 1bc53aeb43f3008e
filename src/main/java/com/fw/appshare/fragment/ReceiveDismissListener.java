/*
 * Dismisses ReceiveAppListFragment's shared dialog on click, so the fragment's dialog field must
 * be set before then.
 */
package com.fw.appshare.fragment;

import android.view.View;

class ReceiveDismissListener implements View.OnClickListener {
    final ReceiveAppListFragment fragment;

    ReceiveDismissListener(ReceiveAppListFragment receiveAppListFragment) {
        fragment = receiveAppListFragment;
    }

    @Override
    public void onClick(View view) {
        fragment.dialog.dismiss();
    }
}
