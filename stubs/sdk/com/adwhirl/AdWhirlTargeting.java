/*
 * Stand-in for the AdWhirl ad SDK's targeting settings; no ad network is reached. config keeps the
 * handler to which a shown ad's click is handed.
 */
package com.adwhirl;

import android.content.Context;

public class AdWhirlTargeting {
    /** What the SDK calls when the user taps an ad: its link and how to open it. */
    public interface ClickHandler {
        void onAdClicked(Context context, int linkType, String link);
    }

    public static ClickHandler oneMobileAdHandler;
    public static boolean testMode;

    public static void setTestMode(boolean mode) {
        testMode = mode;
    }

    public static void config(int refreshSeconds, String keywords, ClickHandler handler) {
        oneMobileAdHandler = handler;
    }
}
