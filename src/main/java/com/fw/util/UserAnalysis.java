/*
 * Keeps a process-wide, duplicate-free list of shared packages and hands batches of it to
 * API.submitSharedPackages on a background thread. The list and this object's lock are shared by
 * the adders and the sender. A failed send puts its batch back, so nothing is lost, but the same
 * package can be reported again later.
 */
package com.fw.util;

import android.content.Context;

import com.fw.api.API;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the packages the user shared and reports each of them to the server once.
 */
public class UserAnalysis {
	private static UserAnalysis instance;
	/**
	 * Guarded by this object's lock, and kept in the order packages were first added.
	 */
	private final List<String> sharedPackages = new ArrayList<String>();

	public static synchronized UserAnalysis getInstance() {
		if (instance == null)
			instance = new UserAnalysis();
		return instance;
	}

	public synchronized void addSharedPackage(String pkg) {
		if (pkg != null && !sharedPackages.contains(pkg))
			sharedPackages.add(pkg);
	}

	/**
	 * Sends the collected packages off the calling thread; they are dropped once the server has
	 * them, and kept for the next call when it could not be reached.
	 */
	public void submitSharedPackages(final Context context) {
		final List<String> pkgs;
		synchronized (this) {
			if (sharedPackages.isEmpty())
				return;
			// Copied and cleared inside the lock, so packages added during the network call start
			// a new batch instead of being lost or sent twice.
			pkgs = new ArrayList<String>(sharedPackages);
			sharedPackages.clear();
		}
		new Thread(new Runnable() {
			public void run() {
				if (!API.submitSharedPackages(context, pkgs)) {
					synchronized (UserAnalysis.this) {
						// addSharedPackage skips names already pending, so re-queuing after a
						// failure cannot duplicate them. The monitor is re-entrant, so calling the
						// synchronized method while holding it does not block.
						for (String pkg : pkgs)
							addSharedPackage(pkg);
					}
				}
			}
		}).start();
	}
}
