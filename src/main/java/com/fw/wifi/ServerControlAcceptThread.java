/*
 * Binds the control listening socket and records it on the SocketServer so it can be closed from
 * outside, then accepts clients in a loop until it is closed. Each new client replaces the
 * server's control socket and receive thread. It also resets mClientFinish, so the new receive
 * loop runs.
 */
package com.fw.wifi;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Listens on the control port (SERVER_PORT + 1) and takes each client that connects, reading its
 * messages with a ServerControlReceiveThread.
 */
public class ServerControlAcceptThread extends Thread {
	final SocketServer server;

	public ServerControlAcceptThread(SocketServer server) {
		this.server = server;
	}

	@Override
	public void run() {
		ServerSocket accept;
		try {
			accept = new ServerSocket();
			// Lets the port be bound again right after an earlier listener closed.
			accept.setReuseAddress(true);
			accept.bind(new InetSocketAddress(WifiApConst.SERVER_PORT + 1));
			server.mControlAcceptSocket = accept;
		} catch (Exception e) {
			e.printStackTrace();
			// A bind failure ends the thread after reporting it; success is reported only for each
			// connecting client.
			SocketServer.notify(WifiApConst.MSG_SERVER_CONNECT_CONTROL_SOCKET_FAIURE, null);
			return;
		}
		while (!accept.isClosed()) {
			try {
				Socket socket = accept.accept();
				server.mClientFinish = false;
				server.mControlSocket = socket;
				SocketServer.notify(WifiApConst.MSG_SERVER_CONNECT_CONTROL_SOCKET_SUCCESS, null);
				server.mControlReceiveThread = new ServerControlReceiveThread(server, socket);
				server.mControlReceiveThread.start();
			} catch (Exception e) {
				// closeServer closed the listening socket
			}
		}
	}
}
