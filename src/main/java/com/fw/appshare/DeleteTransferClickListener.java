package com.fw.appshare;

import android.view.View;

import com.fw.util.GAUtils;
import com.fw.wifi.SocketServer;
import com.fw.wifi.WifiApConst;

/**
 * 删除正在传输点击监听器
 */
class DeleteTransferClickListener implements View.OnClickListener {
	final FileReceiveActivity.AppsListAdapter adapter;

	DeleteTransferClickListener(FileReceiveActivity.AppsListAdapter listAdapter) {
		adapter = listAdapter;
	}

	/**
	 * Sends MSG_SERVER_FILE_TRANSFER_INTERRUPT only when the control socket is connected. The
	 * local item is removed and the click is logged either way.
	 */
	public void onClick(View view) {
		if (adapter.activity.mWifiServer != null && adapter.activity.mWifiServer.isConnectControlSocket()) {
            adapter.activity.mWifiServer.sendMessage(new SocketServer.Message(WifiApConst.MSG_SERVER_FILE_TRANSFER_INTERRUPT, null));
        }
		adapter.activity.deleteNewTransferItem();
		GAUtils.sendEvent(adapter.activity, "Home", "wifi_receive", "click_delete", 1L);
		GAUtils.sendEvent(adapter.activity, "Receive", "receive", "click_cancel", 1L);
	}
}
