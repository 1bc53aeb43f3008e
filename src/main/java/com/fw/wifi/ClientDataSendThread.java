/*
 * Runs one outgoing file transfer over a data socket owned by the SocketClient, then releases that
 * socket and tells the event handler how it ended. The header layout matches what
 * ServerReceiveDataThread reads. Success is judged only after the server closes its side.
 */
package com.fw.wifi;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.Socket;

/**
 * Sends one file on its own data connection: SOCKET_MESSAGE_NEW_FILE, the name's length and its
 * UTF-8 bytes, the size, then the bytes, reporting notifyClientProgress(size, sent). The
 * connection closes after the file, and MSG_TRANSFER_COMPLETE carries the path; a failure reports
 * MSG_SOCKET_ERROR.
 */
public class ClientDataSendThread extends Thread {
	private static final int SOCKET_MESSAGE_NEW_FILE = 0;
	private static final int BUFFERSIZE = 1024;

	final SocketClient client;
	private final Socket socket;
	private final String path;

	public ClientDataSendThread(SocketClient client, Socket socket, String path) {
		this.client = client;
		this.socket = socket;
		this.path = path;
	}

	@Override
	public void run() {
		File file = new File(path);
		FileInputStream in = null;
		// Stays MSG_SOCKET_ERROR unless every step below succeeds.
		int msg = WifiApConst.MSG_SOCKET_ERROR;
		try {
			// opened first: a file that is gone sends nothing
			in = new FileInputStream(file);
			OutputStream out = socket.getOutputStream();
			byte[] name = file.getName().getBytes("UTF-8");
			int total = (int) file.length();
			out.write(SocketClient.intToByteArray(SOCKET_MESSAGE_NEW_FILE));
			out.write(SocketClient.intToByteArray(name.length));
			out.write(name);
			out.write(SocketClient.intToByteArray(total));
			byte[] buffer = new byte[BUFFERSIZE];
			int sent = 0;
			int read;
			// An interrupt stops the copy early; sent is then below total, so the result is an
			// error.
			while (!isInterrupted() && (read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
				sent += read;
				// Progress is reported after each chunk of up to 1024 bytes; a 2500-byte file
				// reports 1024, 2048, then 2500.
				if (SocketClient.mEventHandler != null)
					SocketClient.mEventHandler.notifyClientProgress(total, sent);
			}
			out.flush();
			// the server closes the connection once it has the whole file
			if (sent == total && socket.getInputStream().read() == -1)
				msg = WifiApConst.MSG_TRANSFER_COMPLETE;
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			if (in != null)
				in.close();
			socket.close();
		} catch (Exception e) {
		}
		// cleared before the handler hears of it, so that it can send the next file at once
		if (client.mDataSocket == socket) {
			client.mDataSocket = null;
			client.mDataSendThread = null;
		}
		// Nothing is reported once the client has finished.
		if (SocketClient.mEventHandler != null && !client.finished)
			SocketClient.mEventHandler.notifyClientMessage(new SocketClient.Message(msg, path));
	}
}
