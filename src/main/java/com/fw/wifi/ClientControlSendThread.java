/*
 * Sends a single control message on the control socket from its own thread, so the caller does not
 * wait on the network.
 */
package com.fw.wifi;

import java.net.Socket;

/**
 * Writes one control message (its MSG_ code, four bytes) to the server.
 */
public class ClientControlSendThread extends Thread {
	final SocketClient client;
	private final Socket socket;
	private final SocketClient.Message message;

	public ClientControlSendThread(SocketClient client, Socket socket, SocketClient.Message message) {
		this.client = client;
		this.socket = socket;
		this.message = message;
	}

	@Override
	public void run() {
		try {
			// Four bytes from intToByteArray, matching the four-byte readFully on the receiving
			// side.
			socket.getOutputStream().write(SocketClient.intToByteArray(message.msg));
			socket.getOutputStream().flush();
		} catch (Exception e) {
			e.printStackTrace();
			// A write failure is reported to the event handler as MSG_SOCKET_ERROR.
			if (SocketClient.mEventHandler != null)
				SocketClient.mEventHandler.notifyClientMessage(new SocketClient.Message(WifiApConst.MSG_SOCKET_ERROR, null));
		}
	}
}
