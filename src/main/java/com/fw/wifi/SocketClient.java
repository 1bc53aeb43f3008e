/*
 * Client side of a two-socket transfer: a control connection to port+1 and a data connection to
 * port. Each connection is opened on its own background thread after a half-second wait, with a
 * two-second timeout. A successful control connect starts a receive thread. SendFile stores the
 * path and starts a data connect, which starts the send thread on success. Connect results go to a
 * static EventHandler, and close() tears down both sockets and sets finished to stop data retries.
 */
package com.fw.wifi;

import java.net.InetSocketAddress;
import java.io.IOException;
import java.net.Socket;

public class SocketClient {
	private static final int SOCKET_MESSAGE_NEW_FILE = 0;
	private static final int BUFFERSIZE = 1024;

	private String TAG = "SocketClient";
	/**
	 * Static, so setting a handler on one client replaces it for every SocketClient in the
	 * process.
	 */
	static EventHandler mEventHandler;
	Socket mControlSocket;
	String mServerAddress;
	int mPort;

	/**
	 * Cleared after a successful control connect and set by close(); ConnectDataThread reads it to
	 * decide whether a failed data connect is retried.
	 */
	boolean finished = false;
	Socket mDataSocket;
	String mFilePath;
	public ClientDataSendThread mDataSendThread;
	ClientControlReceiveThread mControlReceiveThread;

	public SocketClient(String address, int port) {
		mServerAddress = address;
		mPort = port;
	}

	public void setEventHandler(EventHandler Handler) {
		mEventHandler = Handler;
	}

	public void removeEventHandler() {
		mEventHandler = null;
	}

	// connect to server
	public void connect() {
		if (null == mControlSocket)
			mControlSocket = new Socket();

		// An already connected socket makes this a no-op; otherwise the connect runs on
		// ConnectControlThread so the caller never blocks on the network.
		if (!mControlSocket.isConnected())
			(new ConnectControlThread(this)).start();
	}

	public boolean isConnectControlSocket() {
		return (null == mControlSocket || !mControlSocket.isConnected()) ? false
				: true;
	}

	public void close() {
		try {
			if (null != mControlSocket) {
				mControlSocket.close();
			}
			if (null != mDataSocket) {
				mDataSocket.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Nulling both fields makes the next connect() or SendFile() create fresh sockets, since a
		// closed Socket cannot be connected again.
		mControlSocket = null;
		mDataSocket = null;
		// finished is set before the interrupt; it also ends the data connect's retries.
		finished = true;
		if (null != mDataSendThread) {
			mDataSendThread.interrupt();
			mDataSendThread = null;
		}
	}

	public void closeDataSocket() {
		try {
			if (null != mDataSocket) {
				mDataSocket.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		mDataSocket = null;

		if (null != mDataSendThread) {
			mDataSendThread.interrupt();
			mDataSendThread = null;
		}
	}

	/**
	 * Always returns true; the send runs on a new thread with the control socket as it is now, and
	 * its outcome is not reported here.
	 */
	public boolean sendMessage(Message message) {
		new ClientControlSendThread(this, mControlSocket, message).start();
		return true;
	}

	/**
	 * Reuses an existing data socket; the retry path calls closeDataSocket first, so each retry
	 * gets a new socket.
	 */
	public void SendFile(String file) {
		mFilePath = file;
		if (null == mDataSocket)
			mDataSocket = new Socket();
		(new ConnectDataThread(this)).start();
	}

	/**
	 * Big-endian encoding, most significant byte first: 258 becomes {0, 0, 1, 2}.
	 */
	public static byte[] intToByteArray(int i) {
		byte[] abyte = new byte[4];
		abyte[0] = (byte) (0xff & i >> 24);
		abyte[1] = (byte) (0xff & i >> 16);
		abyte[2] = (byte) (0xff & i >> 8);
		abyte[3] = (byte) (0xff & i);
		return abyte;
	}

	/**
	 * Inverse of intToByteArray over the first four bytes: {0, 0, 1, 2} gives 258; an array
	 * shorter than four throws ArrayIndexOutOfBoundsException.
	 */
	public static int byteArrayToInt(byte[] bytes) {
		int value = 0;
		for (int i = 0; i < 4; i++) {
			int shift = (4 - 1 - i) * 8;
			value += (bytes[i] & 0x000000FF) << shift;
		}
		return value;
	}

	public static class ConnectControlThread extends Thread { 
		final SocketClient client;
		public ConnectControlThread(SocketClient _client){
			super();
			client = _client;
		}
		
		@Override
		public void run() {
			try {
				Thread.sleep(500);
				// bind(null) lets the system pick the local address and an ephemeral port.
				client.mControlSocket.bind(null);
				// The control channel uses the port one above the data port, so a client built
				// with 8888 connects to 8889.
				client.mControlSocket.connect(new InetSocketAddress(client.mServerAddress, client.mPort + 1), 2000);
			} 
			catch (Exception e) {
				e.printStackTrace();
				// the failed socket stays bound: drop it, so that the next connect() makes a new one
				client.close();
			
				if (client.mEventHandler != null)
					client.mEventHandler.notifyClientMessage(new Message(WifiApConst.MSG_CLIENT_CONNECT_CONTROL_SOCKET_FAIURE, null));
			
				return;
			}
		
			if (client.mEventHandler != null)
				client.mEventHandler.notifyClientMessage(new Message(WifiApConst.MSG_CLIENT_CONNECT_CONTROL_SOCKET_SUCCESS, null));

			// Reset so that data connect failures after this control connect are retried again.
			client.finished = false;
		
			client.mControlReceiveThread = new ClientControlReceiveThread(client, client.mControlSocket);
			client.mControlReceiveThread.start();
		}
	};

	public static class ConnectDataThread extends Thread {
			final SocketClient client;
			public ConnectDataThread(SocketClient _client){
				super();
				client = _client;
			}
		
			@Override
			public void run() {
				try {
					Thread.sleep(500);
					client.mDataSocket.bind(null);
					client.mDataSocket.connect(new InetSocketAddress	(client.mServerAddress, client.mPort), 2000);
				} catch (Exception e) {
					e.printStackTrace();
				
					if (client.mEventHandler != null)
						client.mEventHandler.notifyClientMessage(new Message(WifiApConst.MSG_CLIENT_CONNECT_SOCKET_FAIURE, null));
				
					// Each failure drops the socket and calls SendFile again, so attempts keep
					// repeating until a connect succeeds or the client is closed.
					if (client.finished)
						return;
					client.closeDataSocket();
					client.SendFile(client.mFilePath);
				
					return;
				}

				if (client.mEventHandler != null)
					client.mEventHandler.notifyClientMessage(new Message(WifiApConst.MSG_CLIENT_CONNECT_SOCKET_SUCCESS, null));

				// The send thread gets the path as it is at this moment; a later SendFile
				// overwrites mFilePath for the next transfer.
				client.mDataSendThread = new ClientDataSendThread(client, client.mDataSocket, client.mFilePath);
				client.mDataSendThread.start();
			}
		};

	/**
	 * Called from the background connect threads, so implementations cannot assume they run on the
	 * UI thread.
	 */
	public interface EventHandler {
		public void notifyClientMessage(Message msg);
		public void notifyClientProgress(int total, int progress);
	}

	/**
	 * Carries an int code from WifiApConst and an optional payload; separate from
	 * android.os.Message.
	 */
	public static class Message {
		public int msg;
		public Object obj;

		public Message(int _msg, Object _obj) {
			msg = _msg;
			obj = _obj;
		}
	}
}
