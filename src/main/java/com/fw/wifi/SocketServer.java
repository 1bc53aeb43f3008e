/*
 * Server side of the two-socket transfer: receive() starts one accept thread for the control
 * channel and one for the data channel. These fields hold the accept sockets, the connected client
 * sockets and the receive threads. closeServer closes both accept sockets and then calls
 * closeClient, which sets mClientFinish, closes the client sockets and interrupts the threads.
 * notify relays message codes to the static handler.
 */
package com.fw.wifi;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

public class SocketServer {
	private static final int SOCKET_MESSAGE_NEW_FILE = 0;
	private static final int SERVER_PORT = 8888;
	private static final int BUFFERSIZE = 1024;

	String TAG = "SocketServer";
	ServerSocket mControlAcceptSocket;
	Socket mControlSocket;
	/**
	 * Static and reset to null by the constructor, so creating a new server clears the handler set
	 * for any earlier one.
	 */
	static EventHandler mEventHandler;
	ServerControlReceiveThread mControlReceiveThread;
	/**
	 * Set to true by closeClient and closeServer before sockets are closed.
	 */
	boolean mClientFinish = false;
	String mFileDir;
	ServerReceiveDataThread mReceiveDataThread;
	Socket mDataSocket;
	ServerSocket mDataAcceptSocket;

	public SocketServer(String mFileDir) {
		this.mFileDir = mFileDir;
		mEventHandler = null;
	}

	public void setEventHandler(EventHandler Handler) {
		mEventHandler = Handler;
	}

	public void removeEventHandler() {
		mEventHandler = null;
	}

	public void closeClient() {
		mClientFinish = true;
		
		try {
			// Socket.isConnected() stays true after close, so this check only skips sockets that
			// never connected.
			if ((null != mControlSocket) && mControlSocket.isConnected())
				mControlSocket.close();
			
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		
		try {
			if ((null != mDataSocket) && mDataSocket.isConnected())
				mDataSocket.close();
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		if (null != mControlReceiveThread) {
			mControlReceiveThread.interrupt();
			mControlReceiveThread = null;
		}
		if (null != mReceiveDataThread) {
			mReceiveDataThread.interrupt();
			mReceiveDataThread = null;
		}
	}

	public void closeServer() {
		mClientFinish = true;

		if ((null != mControlAcceptSocket)
				&& !mControlAcceptSocket.isClosed())
			try {
				mControlAcceptSocket.close();
			} catch (IOException e1) {
				e1.printStackTrace();
			}

		mControlAcceptSocket = null;

		if ((null != mDataAcceptSocket) && !mDataAcceptSocket.isClosed())
			try {
				mDataAcceptSocket.close();
			} catch (IOException e1) {
				e1.printStackTrace();
			}

		mDataAcceptSocket = null;
		// The accept sockets are closed first, so no new connection can be accepted while the
		// client sockets are torn down.
		closeClient();
	}

	/**
	 * Closes only the data side and leaves the control connection open.
	 */
	public void closeServerDataConnect() {
		try {
			if ((null != mDataSocket) && mDataSocket.isConnected())
				mDataSocket.close();
		} 
		catch (IOException e1) {
			e1.printStackTrace();
		}
		
		if (null != mReceiveDataThread) {
			mReceiveDataThread.interrupt();
			mReceiveDataThread = null;
		}
	}
	
	public void receive() {
		new ServerControlAcceptThread(this).start();
		new ServerDataAcceptThread(this).start();
	}

	public void sendMessage(Message message) {
		new ServerControlSendThread(this, mControlSocket, message).start();
	}

	public boolean isConnectControlSocket() {
		// Also requires the control accept socket, so this is false after closeServer has nulled
		// it, even before the client socket is cleared.
		return (null == mControlAcceptSocket
				|| null == mControlSocket || !mControlSocket.isConnected()) ? false
					: true;
	}

	/**
	 * Hands a message to the event handler, if one is set.
	 */
	static void notify(int msg, Object obj) {
		if (mEventHandler != null)
			mEventHandler.notifyServerMessage(new Message(msg, obj));
	}

	/**
	 * Same big-endian format as SocketClient's, so both ends agree; 1024 becomes {0, 0, 4, 0}.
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
	 * Inverse of intToByteArray: {0, 0, 4, 0} gives 1024.
	 */
	public static int byteArrayToInt(byte[] bytes) {
		int value = 0;
		for (int i = 0; i < 4; i++) {
			int shift = (4 - 1 - i) * 8;
			value += (bytes[i] & 0x000000FF) << shift;
		}
		return value;
	}

	public interface EventHandler {
		public void notifyServerMessage(Message msg);
		public void notifyServerProgress(int total, int progress);
	}

	public static class Message {
		public int msg;
		public Object obj;

		public Message(int _msg, Object _obj) {
			msg = _msg;
			obj = _obj;
		}
	}
}
