/*
 * Asks DeleteAdsActivity to start its invite-code request each time the bound view is clicked.
 */
package com.fw.appshare;

import android.view.View;

class InviteCodeClickListener implements View.OnClickListener {
    final DeleteAdsActivity activity;

    InviteCodeClickListener(DeleteAdsActivity deleteAdsActivity) {
        activity = deleteAdsActivity;
    }

    @Override
    public void onClick(View view) {
        activity.getInviteCodeTask();
    }
}
