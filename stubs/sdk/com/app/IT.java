/*
 * Stand-in for the start-up SDK that ShareStartupApplication attaches (com.app.IT); the real one
 * can't be had here. It only keeps the application it was attached to.
 */
package com.app;

import android.app.Application;

public class IT {
    /** The application attached last, null before attach. */
    public static Application application;

    public static void attach(Application app) {
        application = app;
    }
}
