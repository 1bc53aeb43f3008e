/*
 * Parses the header ClientDataSendThread writes and streams exactly the announced number of bytes
 * to disk. It then closes the connection and reports the outcome through SocketServer.notify and
 * the event handler. Closing the socket is also the sender's signal that the file arrived.
 */
package com.fw.wifi;

import com.fw.util.Utility;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.Socket;

/**
 * Receives one file as ClientDataSendThread sends it and writes it under the server's mFileDir at
 * Utility.getFilePath(name): MSG_NEW_FILE_NAME with the name first, then
 * notifyServerProgress(size, received), reaching the size once the file is written whole, then
 * MSG_TRANSFER_COMPLETE with the name. A file that
 * does not arrive whole is deleted and reported as MSG_SOCKET_ERROR.
 */
public class ServerReceiveDataThread extends Thread {
	private static final int BUFFERSIZE = 1024;

	final SocketServer server;
	private final Socket socket;

	public ServerReceiveDataThread(SocketServer server, Socket socket) {
		this.server = server;
		this.socket = socket;
	}

	@Override
	public void run() {
		File file = null;
		FileOutputStream out = null;
		byte[] number = new byte[4];
		try {
			DataInputStream in = new DataInputStream(socket.getInputStream());
			in.readFully(number);
			// The first four bytes, the new-file code, are read and ignored; these four are the
			// name's length.
			in.readFully(number);
			byte[] nameBytes = new byte[SocketServer.byteArrayToInt(number)];
			in.readFully(nameBytes);
			// getName keeps only the last path element of the sent name, so "dir/a.apk" becomes
			// "a.apk" before it is placed under mFileDir.
			String name = new File(new String(nameBytes, "UTF-8")).getName();
			in.readFully(number);
			int total = SocketServer.byteArrayToInt(number);
			file = new File(server.mFileDir, Utility.getFilePath(name));
			file.getParentFile().mkdirs();
			SocketServer.notify(WifiApConst.MSG_NEW_FILE_NAME, name);
			out = new FileOutputStream(file);
			byte[] buffer = new byte[BUFFERSIZE];
			int received = 0;
			while (received < total) {
				// Never reads past the announced size: for 2500 bytes the reads ask for 1024,
				// 1024, then 452.
				int read = in.read(buffer, 0, Math.min(BUFFERSIZE, total - received));
				// A connection closed early ends up in the catch, which deletes the partial file.
				if (read == -1)
					throw new java.io.EOFException();
				out.write(buffer, 0, read);
				received += read;
				if (received < total && SocketServer.mEventHandler != null)
					SocketServer.mEventHandler.notifyServerProgress(total, received);
			}
			out.close();
			out = null;
			socket.close();
			// the whole file is on disk before its progress reaches the total
			if (SocketServer.mEventHandler != null)
				SocketServer.mEventHandler.notifyServerProgress(total, total);
			SocketServer.notify(WifiApConst.MSG_TRANSFER_COMPLETE, name);
		} catch (Exception e) {
			try {
				if (out != null)
					out.close();
				socket.close();
			} catch (Exception ignored) {
			}
			// A failure before the name was read leaves file null, so nothing is deleted and no
			// error is reported.
			if (file != null) {
				file.delete();
				SocketServer.notify(WifiApConst.MSG_SOCKET_ERROR, null);
			}
		}
	}
}
