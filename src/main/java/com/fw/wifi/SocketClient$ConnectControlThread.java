package com.fw.wifi;

import java.net.InetSocketAddress;

public class SocketClient$ConnectControlThread extends Thread { 
	final SocketClient client;
	public SocketClient$ConnectControlThread(SocketClient _client){
		super();
		client = _client;
	}
		
	@Override
	public void run() {
		try {
			// Waits 500 ms, binds to an ephemeral local port, then connects to port mPort + 1 with
			// a 2 s timeout.
			Thread.sleep(500);
			client.mControlSocket.bind(null);
			client.mControlSocket.connect(new InetSocketAddress(client.mServerAddress, client.mPort + 1), 2000);
		} 
		catch (Exception e) {
			e.printStackTrace();
			
			if (client.mEventHandler != null)
				client.mEventHandler.notifyClientMessage(new SocketClient$Message(WifiApConst.MSG_CLIENT_CONNECT_CONTROL_SOCKET_FAIURE, null));
			
			return;
		}
		
		if (client.mEventHandler != null)
			client.mEventHandler.notifyClientMessage(new SocketClient$Message(WifiApConst.MSG_CLIENT_CONNECT_CONTROL_SOCKET_SUCCESS, null));

		// Cleared on success so the new receive thread does not see a stale close.
		client.finished = false;
		
		client.mControlReceiveThread = new ClientControlReceiveThread(client, client.mControlSocket);
		client.mControlReceiveThread.start();
	}
};
