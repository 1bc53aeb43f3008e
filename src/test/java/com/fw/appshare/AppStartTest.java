/*
 * Checks that the app starts as configured and that the main screen's entries open the right
 * screens. It asserts the application object's type, its registration in IT.application and its
 * tracker. It then resolves the launcher intent to MainActivity and builds that activity through
 * its full lifecycle. Finally it clicks each entry in turn, matching the intent it starts against
 * the expected screen.
 */
package com.fw.appshare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import app.startup.ShareStartupApplication;
import com.app.IT;
import com.waiting.share.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void theAppStartsOnTheMainScreenWithItsEntries() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof ShareStartupApplication);
        assertSame(app, IT.application);
        // The same object is also a ShareAppsApplication, with a tracker ready at start.
        assertNotNull(((ShareAppsApplication) app).getTracker());

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher intent comes from the manifest, so this checks that MainActivity is the
        // declared entry point.
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();

        // Parallel arrays: entries[i] must open screens[i], for example main_settings opens
        // PreferencesFragment as an activity.
        int[] entries = {R.id.main_send, R.id.main_receive, R.id.main_top100, R.id.main_delete_ads,
                R.id.main_invite, R.id.main_settings, R.id.main_scan};
        Class<?>[] screens = {ShareActivity.class, FileReceiveActivity.class, ShareAppListActivity.class,
                DeleteAdsActivity.class, InviteFriendsActivity.class, PreferencesFragment.class,
                MipcaActivityCapture.class};
        for (int i = 0; i < entries.length; i++) {
            // getNextStartedActivity takes one intent off the queue per click, so a click that
            // started nothing would return null and fail the test.
            main.findViewById(entries[i]).performClick();
            assertEquals(screens[i].getName(),
                    shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        assertEquals("Send", ((TextView) main.findViewById(R.id.main_send)).getText().toString());
    }
}
