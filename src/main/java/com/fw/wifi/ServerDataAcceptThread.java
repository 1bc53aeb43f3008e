/*
 * Binds the data listening socket and reports success as soon as the bind works, then handles one
 * incoming connection at a time. Each connection gets a ServerReceiveDataThread, stored on the
 * server together with its socket before it starts.
 */
package com.fw.wifi;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Listens on SERVER_PORT and receives the files that come in, one connection a file, one after
 * the other.
 */
public class ServerDataAcceptThread extends Thread {
	final SocketServer server;

	public ServerDataAcceptThread(SocketServer server) {
		this.server = server;
	}

	@Override
	public void run() {
		ServerSocket accept;
		try {
			accept = new ServerSocket();
			accept.setReuseAddress(true);
			accept.bind(new InetSocketAddress(WifiApConst.SERVER_PORT));
			server.mDataAcceptSocket = accept;
		} catch (Exception e) {
			e.printStackTrace();
			SocketServer.notify(WifiApConst.MSG_SERVER_CONNECT_SOCKET_FAIURE, null);
			return;
		}
		SocketServer.notify(WifiApConst.MSG_SERVER_CONNECT_SOCKET_SUCCESS, null);
		while (!accept.isClosed()) {
			try {
				Socket socket = accept.accept();
				server.mDataSocket = socket;
				ServerReceiveDataThread receive = new ServerReceiveDataThread(server, socket);
				server.mReceiveDataThread = receive;
				receive.start();
				// Joining makes transfers strictly sequential. The next accept happens only after
				// the current file is done, and later connections wait in the listen backlog.
				receive.join();
			} catch (Exception e) {
				// closeServer closed the listening socket
			}
		}
	}
}
