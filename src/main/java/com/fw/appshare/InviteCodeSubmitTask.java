/*
 * Submits an invite code to the server and reports the outcome to DeleteAdsActivity's handler,
 * then logs an analytics event.
 */
package com.fw.appshare;

import android.os.Message;

import com.fw.api.API;
import com.fw.util.GAUtils;

class InviteCodeSubmitTask implements Runnable {
    final InviteCodeConfirmListener listener;
    private final String inviteCode;

    InviteCodeSubmitTask(InviteCodeConfirmListener listener, String inviteCode) {
        this.listener = listener;
        this.inviteCode = inviteCode;
    }

    @Override
    public void run() {
        int result = API.submitInviteCode(listener.activity, inviteCode);
        Message message = new Message();
        // map the server result to the handler's message codes
        switch (result) {
            case 0:
                message.what = 102;
                break;
            case 1:
                message.what = 103;
                break;
            case 2:
                message.what = 101;
                break;
            // Any other result leaves what at its default of 0, and the message is still sent.
            default:
                break;
        }
        listener.activity.mHandler.sendMessage(message);
        // This event is logged after the message is sent, whatever the result was.
        GAUtils.sendEvent(listener.activity, "Home", "close_ad", "confirm_invite_code", 1L);
    }
}
