package com.fw.appshare;

import android.app.Application;

/**
 * The app: holds the analytics tracker that GAUtils sends through.
 */
public class ShareAppsApplication extends Application {
	private com.google.android.gms.a.k tracker;

	public synchronized com.google.android.gms.a.k getTracker() {
		if (tracker == null)
			tracker = new com.google.android.gms.a.k();
		return tracker;
	}
}
