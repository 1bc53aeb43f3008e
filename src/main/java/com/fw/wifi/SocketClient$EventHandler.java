package com.fw.wifi;

/**
 * Callbacks are invoked from worker threads, not from the caller's thread.
 */
public interface SocketClient$EventHandler {
	public void notifyClientMessage(SocketClient$Message msg);
	public void notifyClientProgress(int total, int progress);
}
