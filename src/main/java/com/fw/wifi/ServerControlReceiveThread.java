/*
 * Reads four-byte control codes from one client's control socket until mClientFinish is set,
 * passing each one to SocketServer.notify.
 */
package com.fw.wifi;

import java.io.DataInputStream;
import java.net.Socket;

/**
 * Reads the client's control messages and hands each to the event handler: a quit closes the
 * client's connections, an interrupt drops the file in transfer.
 */
public class ServerControlReceiveThread extends Thread {
	final SocketServer server;
	private final Socket socket;

	public ServerControlReceiveThread(SocketServer server, Socket socket) {
		this.server = server;
		this.socket = socket;
	}

	@Override
	public void run() {
		byte[] code = new byte[4];
		try {
			DataInputStream in = new DataInputStream(socket.getInputStream());
			while (!server.mClientFinish) {
				in.readFully(code);
				int msg = SocketServer.byteArrayToInt(code);
				// The data connection is closed before the notify, so listeners see the transfer
				// already stopped.
				if (msg == WifiApConst.MSG_CLIENT_FILE_TRANSFER_INTERRUPT)
					server.closeServerDataConnect();
				SocketServer.notify(msg, null);
				// A quit is notified first, then the client's connections are closed and the
				// thread ends. A read error ends it silently.
				if (msg == WifiApConst.MSG_CLIENT_QUIT) {
					server.closeClient();
					return;
				}
			}
		} catch (Exception e) {
			// the connection closed
		}
	}
}
