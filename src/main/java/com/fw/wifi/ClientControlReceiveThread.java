/*
 * Blocks on the control socket reading four-byte codes until the client is marked finished,
 * passing each code to the static event handler. A transfer interrupt is acted on before the
 * handler hears of it, a quit after.
 */
package com.fw.wifi;

import java.io.DataInputStream;
import java.net.Socket;

/**
 * Reads the server's control messages and hands each to the event handler: a quit closes the
 * client, an interrupt drops the file in transfer.
 */
public class ClientControlReceiveThread extends Thread {
	final SocketClient client;
	private final Socket socket;

	public ClientControlReceiveThread(SocketClient client, Socket socket) {
		this.client = client;
		this.socket = socket;
	}

	@Override
	public void run() {
		byte[] code = new byte[4];
		try {
			DataInputStream in = new DataInputStream(socket.getInputStream());
			while (!client.finished) {
				in.readFully(code);
				int msg = SocketClient.byteArrayToInt(code);
				// The data socket is closed before the handler is told, so the handler sees the
				// transfer already ended.
				if (msg == WifiApConst.MSG_SERVER_FILE_TRANSFER_INTERRUPT)
					client.closeDataSocket();
				if (SocketClient.mEventHandler != null)
					SocketClient.mEventHandler.notifyClientMessage(new SocketClient.Message(msg, null));
				// The quit is reported first, then the client is closed and the loop left. A read
				// failure ends the thread without any report.
				if (msg == WifiApConst.MSG_SERVER_QUIT) {
					client.close();
					return;
				}
			}
		} catch (Exception e) {
			// the connection closed
		}
	}
}
