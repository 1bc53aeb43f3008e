/*
 * Stand-in for the Google Analytics tracker that ShareAppsApplication.getTracker() hands to
 * GAUtils; nothing is sent anywhere. It keeps the screen name and the hits it is given.
 */
package com.google.android.gms.a;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class k {
    public final List<Map<String, String>> hits = new ArrayList<Map<String, String>>();
    private String screenName;

    /** Sets the screen that later hits belong to. */
    public void a(String screenName) {
        this.screenName = screenName;
    }

    /** Sends one hit, built by e or f. */
    public void a(Map<String, String> hit) {
        Map<String, String> sent = new HashMap<String, String>(hit);
        // The Google Analytics tracker keeps the screen under "&cd", not "screen".
        sent.put("screen", screenName);
        hits.add(sent);
    }
}
