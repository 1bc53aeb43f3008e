package com.fw.appshare;

import android.view.View;

import com.fw.wifi.SocketServer;
import com.fw.wifi.WifiApConst;

/**
 * 退出点击监听器
 */
class ExitClickListener implements View.OnClickListener {
	final FileReceiveActivity activity;

	ExitClickListener(FileReceiveActivity fileReceiveActivity) {
		activity = fileReceiveActivity;
	}

	/**
	 * Tells the peer with MSG_SERVER_QUIT, if the control socket is connected, then closes the
	 * activity.
	 */
	public void onClick(View view) {
		activity.alertDialog.dismiss();
		if (activity.mWifiServer != null && activity.mWifiServer.isConnectControlSocket()) {
            activity.mWifiServer.sendMessage(new SocketServer.Message(WifiApConst.MSG_SERVER_QUIT, null));
        }
		activity.finish();
	}
}
