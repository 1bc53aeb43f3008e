package com.fw.wifi;

public interface SocketServer$EventHandler {
	/**
	 * Called from worker threads, not from the caller's thread.
	 */
	public void notifyServerMessage(SocketServer$Message msg);
	public void notifyServerProgress(int total, int progress);
}
