/*
 * Writes a single control code to the client on its own thread; a failed write becomes a
 * MSG_SOCKET_ERROR notification.
 */
package com.fw.wifi;

import java.net.Socket;

/**
 * Writes one control message (its MSG_ code, four bytes) to the client.
 */
public class ServerControlSendThread extends Thread {
	final SocketServer server;
	private final Socket socket;
	private final SocketServer.Message message;

	public ServerControlSendThread(SocketServer server, Socket socket, SocketServer.Message message) {
		this.server = server;
		this.socket = socket;
		this.message = message;
	}

	@Override
	public void run() {
		try {
			// Four bytes, which the client reads with readFully.
			socket.getOutputStream().write(SocketServer.intToByteArray(message.msg));
			socket.getOutputStream().flush();
		} catch (Exception e) {
			e.printStackTrace();
			SocketServer.notify(WifiApConst.MSG_SOCKET_ERROR, null);
		}
	}
}
