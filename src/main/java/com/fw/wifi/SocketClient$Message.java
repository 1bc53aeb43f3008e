package com.fw.wifi;

/**
 * msg holds a WifiApConst MSG_ code; obj is null for connection events.
 */
public class SocketClient$Message {
	public int msg;
	public Object obj;

	public SocketClient$Message(int _msg, Object _obj) {
		msg = _msg;
		obj = _obj;
	}
}
