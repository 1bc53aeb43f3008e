package com.fw.wifi;

import java.io.IOException;
import java.net.Socket;

public class SocketClient {
	private static final int SOCKET_MESSAGE_NEW_FILE = 0;
	private static final int BUFFERSIZE = 1024;

	private String TAG = "SocketClient";
	/**
	 * Static, so one handler is shared by every SocketClient; setting it on one instance replaces
	 * it for all.
	 */
	static SocketClient$EventHandler mEventHandler;
	Socket mControlSocket;
	String mServerAddress;
	int mPort;

	boolean finished = false;
	Socket mDataSocket;
	String mFilePath;
	public ClientDataSendThread mDataSendThread;
	ClientControlReceiveThread mControlReceiveThread;

	public SocketClient(String address, int port) {
		mServerAddress = address;
		mPort = port;
	}

	public void setEventHandler(SocketClient$EventHandler Handler) {
		mEventHandler = Handler;
	}

	public void removeEventHandler() {
		mEventHandler = null;
	}

	// connect to server
	public void connect() {
		// Connecting happens on a background thread, so isConnectControlSocket can still be false
		// right after this returns.
		if (null == mControlSocket)
			mControlSocket = new Socket();

		if (!mControlSocket.isConnected())
			(new SocketClient$ConnectControlThread(this)).start();
	}

	public boolean isConnectControlSocket() {
		return (null == mControlSocket || !mControlSocket.isConnected()) ? false
				: true;
	}

	public void close() {
		try {
			if ((null != mControlSocket) && mControlSocket.isConnected()) {
				mControlSocket.close();
			}
			if ((null != mDataSocket) && mDataSocket.isConnected()) {
				mDataSocket.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		mControlSocket = null;
		mDataSocket = null;
		// finished is set only when a send thread exists, and before the interrupt.
		if (null != mDataSendThread) {
			finished = true;
			mDataSendThread.interrupt();
			mDataSendThread = null;
		}
	}

	public void closeDataSocket() {
		try {
			if ((null != mDataSocket) && mDataSocket.isConnected()) {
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
	 * Always returns true; the send runs on its own thread, so a failure is not reported here.
	 */
	public boolean sendMessage(SocketClient$Message message) {
		new ClientControlSendThread(this, mControlSocket, message).start();
		return true;
	}

	/**
	 * Reuses an existing data socket; the connect and the transfer run on a new thread and report
	 * through the event handler.
	 */
	public void SendFile(String file) {
		mFilePath = file;
		if (null == mDataSocket)
			mDataSocket = new Socket();
		(new SocketClient$ConnectDataThread(this)).start();
	}

	/**
	 * Big-endian: 258 becomes {0, 0, 1, 2}.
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
	 * Inverse of intToByteArray, reading only the first four bytes; a shorter array throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static int byteArrayToInt(byte[] bytes) {
		int value = 0;
		for (int i = 0; i < 4; i++) {
			int shift = (4 - 1 - i) * 8;
			value += (bytes[i] & 0x000000FF) << shift;
		}
		return value;
	}
}
