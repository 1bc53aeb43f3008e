/*
 * Entry points that fire statistics reports to a remote server. Each method ending in Service
 * checks connectivity, starts one background thread running the matching task and prints any
 * exception from creating or starting that thread. The install and active wrappers send only once,
 * guarded by a boolean in the default shared preferences. The reach wrapper sends at most once per
 * day, guarded by a stored timestamp, while login and uninstall have no such gate.
 */
package com.fw.api.impl;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.fw.util.Connectivity;

/**
 * The statistics service.
 */
public class StatisticsService {
    /**
     * Shared base address that every statistics task uses when it builds its client.
     */
    public static final String BASE_URI = "http://api4.vendor.example";
    public static final String SP_IS_INSTALLSTATISTICS_RECORD = "install_statistics";
    public static final String SP_IS_ACTIVESTATISTICS_RECORD = "active_statistics";
    public static final String SP_IS_REACHSTATISTICS_RECORD = "reach_statistics";

    /**
     * Starts out equal to BASE_URI; none of the tasks shown read it.
     */
    public static String REGION_URI = BASE_URI;

    /**
     * Returns at once without sending when offline; the request itself runs on the new thread, so
     * this can be called from the main thread.
     */
    public static void installStatisticsService(Context context) {
        if (Connectivity.isConnected(context)) {
            try {
                Thread thread = new Thread(new InstallStatisticsTask(context));
                thread.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void reachStatisticsService(Context context, int type) {
        if (Connectivity.isConnected(context)) {
            try {
                Thread thread = new Thread(new ReachStatisticsTask(context, type));
                thread.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void loginStatisticsService(Context context, int type) {
        if (Connectivity.isConnected(context)) {
            try {
                Thread thread = new Thread(new LoginStatisticsTask(context, type));
                thread.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void activeStatisticsService(Context context) {
        if (Connectivity.isConnected(context)) {
            try {
                Thread thread = new Thread(new ActiveStatisticsTask(context));
                thread.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void uninstallStatisticsService(Context context, int type) {
        if (Connectivity.isConnected(context)) {
            try {
                Thread thread = new Thread(new UninstallStatisticsTask(context));
                thread.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void installStatistics(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // Sends only while the flag is still false and a network is up; a call made offline leaves
        // the flag false, so a later call can try again.
        if (!sp.getBoolean(SP_IS_INSTALLSTATISTICS_RECORD, false) && Connectivity.isConnected(context)) {
            installStatisticsService(context);
            // The flag is set as soon as the thread has been started, not when the server replies.
            sp.edit().putBoolean(SP_IS_INSTALLSTATISTICS_RECORD, true).commit();
        }
    }

    public static void activeStatistics(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        if (!sp.getBoolean(SP_IS_ACTIVESTATISTICS_RECORD, false) && Connectivity.isConnected(context)) {
            activeStatisticsService(context);
            sp.edit().putBoolean(SP_IS_ACTIVESTATISTICS_RECORD, true).commit();
        }
    }

    /**
     * The stored time defaults to 0, so the first call always passes the check. After that a call
     * sends only once more than 86,400,000 ms (24 h) have passed since the stored time, so a send
     * at 10:00 allows the next one only after 10:00 the following day.
     */
    public static void reachStatistics(Context context, int type) {
        // 1天一次
        long cycle = 24 * 60 * 60 * 1000;
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        if (sp != null) {
            if (System.currentTimeMillis() - sp.getLong(SP_IS_REACHSTATISTICS_RECORD, 0) > cycle && Connectivity.isConnected(context)) {
                reachStatisticsService(context, type);
                // Stores the current time right after starting the thread, so the next cycle is
                // counted from this call.
                sp.edit().putLong(SP_IS_REACHSTATISTICS_RECORD, System.currentTimeMillis()).commit();
            }
        }
    }

    /**
     * Writes a debug message under a fixed log tag.
     */
    public static void logd(String msg) {
        Log.d("statics_shareapps", msg);
    }

}
