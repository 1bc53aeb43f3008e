package com.fw.wifi;

import java.net.InetSocketAddress;

public class SocketClient$ConnectDataThread extends Thread {
		final SocketClient client;
		public SocketClient$ConnectDataThread(SocketClient _client){
			super();
			client = _client;
		}
		
		@Override
		public void run() {
			try {
				Thread.sleep(500);
				client.mDataSocket.bind(null);
				// Data uses mPort while control uses mPort + 1.
				client.mDataSocket.connect(new InetSocketAddress	(client.mServerAddress, client.mPort), 2000);
			} catch (Exception e) {
				e.printStackTrace();
				
				if (client.mEventHandler != null)
					client.mEventHandler.notifyClientMessage(new SocketClient$Message(WifiApConst.MSG_CLIENT_CONNECT_SOCKET_FAIURE, null));
				
				// Each failure drops the socket and calls SendFile again, so attempts keep
				// repeating until a connect succeeds.
				client.closeDataSocket();
				client.SendFile(client.mFilePath);
				
				return;
			}

			if (client.mEventHandler != null)
				client.mEventHandler.notifyClientMessage(new SocketClient$Message(WifiApConst.MSG_CLIENT_CONNECT_SOCKET_SUCCESS, null));

			// The path used is whatever mFilePath holds when the connect succeeds.
			client.mDataSendThread = new ClientDataSendThread(client, client.mDataSocket, client.mFilePath);
			client.mDataSendThread.start();
		}
	};
