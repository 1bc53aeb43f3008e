/*
 * Stand-in for the AdWhirl ad SDK's manager; no ad network is reached. It keeps the setting it
 * is given.
 */
package com.adwhirl;

public class AdWhirlManager {
    public static long configExpireTimeout;

    public static void setConfigExpireTimeout(int timeout) {
        configExpireTimeout = timeout;
    }
}
