package com.fw.wifi;

/**
 * msg holds a WifiApConst MSG_ code; obj carries the payload, if any.
 */
public class SocketServer$Message {
	public int msg;
	public Object obj;

	public SocketServer$Message(int _msg, Object _obj) {
		msg = _msg;
		obj = _obj;
	}
}
