/*
 * Polls a condition while draining the Robolectric main looper, then asserts it.
 */
package com.fw;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;

/** Waits up to 10 s for work on other threads, running the main looper's messages meanwhile. */
public class Await {
    public static void until(Callable<Boolean> condition) throws Exception {
        // 200 tries 50 ms apart give the 10 s limit; the loop stops early once the condition
        // holds.
        for (int i = 0; i < 200 && !condition.call(); i++) {
            Thread.sleep(50);
            // Running the queued main-looper tasks lets handler posts from background threads
            // complete.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checked once more, so a timeout fails the test.
        assertTrue(condition.call());
    }
}
