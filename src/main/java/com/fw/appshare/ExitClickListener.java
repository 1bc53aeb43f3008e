package com.fw.appshare;

import android.view.View;

import com.fw.wifi.SocketServer;

/**
 * 退出点击监听器
 */
class ExitClickListener implements View.OnClickListener {
	final FileReceiveActivity activity;

	ExitClickListener(FileReceiveActivity fileReceiveActivity) {
		activity = fileReceiveActivity;
	}

	/**
	 * Tells the peer with message 11, if the control socket is connected, then closes the
	 * activity.
	 */
	public void onClick(View view) {
		activity.alertDialog.dismiss();
		if (activity.mWifiServer != null && activity.mWifiServer.isConnectControlSocket()) {
            activity.mWifiServer.sendMessage(new SocketServer.Message(11, null));
        }
		activity.finish();
	}
}
