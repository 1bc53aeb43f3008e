/*
 * Robolectric tests for the settings screen and the update flow. They cover the invite and about
 * entries, the update-mode choice and update checks against a local AppServer or stored client
 * config. On mobile data a reminder comes before the download, and on Wi-Fi the update is fetched
 * and installed automatically. A forced update offers no way out, a matching version reports up to
 * date only when asked, and the rating prompt appears once in six launches. The started helper
 * drains started intents until one matches, and config writes the stored config JSON.
 */
package com.fw.appshare;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import appserver.AppServer;
import com.fw.Await;
import com.fw.util.ActivityHelper;
import com.fw.util.ClientConfig;
import com.waiting.share.R;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsUpdateTest {

    /** The next intent started for the screen named, or for the type named. */
    private static Intent started(Activity activity, String screenOrType) throws Exception {
        // A one-element array lets the lambda set the result, since a captured local must be
        // effectively final.
        Intent[] found = new Intent[1];
        Await.until(() -> {
            // Consumes started intents until one matches by component class name or by MIME type.
            // Intents that do not match are discarded.
            for (Intent next; found[0] == null && (next = shadowOf(activity).getNextStartedActivity()) != null;)
                if (next.getComponent() != null && next.getComponent().getClassName().equals(screenOrType)
                        || screenOrType.equals(next.getType()))
                    found[0] = next;
            return found[0] != null;
        });
        return found[0];
    }

    /** The client config as the app start stores it, the update inside. */
    private static void config(int versionCode, int status) {
        // Stores the JSON under the same name as the preferences file. For example, config(30, 1)
        // stores status 1 and latestInterVersion 30.
        RuntimeEnvironment.getApplication().getSharedPreferences(ClientConfig.CLIENT_CONFIG_PREFERENCES, Context.MODE_PRIVATE)
                .edit().putString(ClientConfig.CLIENT_CONFIG_PREFERENCES, "{\"upgrade\":{\"status\":" + status
                        + ",\"latestInterVersion\":" + versionCode + ",\"latestVersion\":\"3.0\",\"log\":[\"Faster\"]}}")
                .commit();
    }

    @Test
    public void settingsOpenAboutInviteAndTheUpdateChoice() throws Exception {
        // PreferencesFragment is built as an activity here.
        PreferencesFragment settings = Robolectric.buildActivity(PreferencesFragment.class).setup().get();
        settings.findViewById(R.id.pref_invite).performClick();
        assertEquals(InviteFriendsActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        settings.findViewById(R.id.pref_about).performClick();
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        assertEquals("Version 1.0", ((TextView) about.findViewById(R.id.about_version)).getText().toString());
        about.findViewById(R.id.about_website).performClick();
        assertEquals("http://www.homepage.example", shadowOf(about).getNextStartedActivity().getDataString());
        about.findViewById(R.id.about_contact).performClick();
        // The contact entry starts a chooser, so the mail intent sits in EXTRA_INTENT, with "@"
        // percent-encoded as %40.
        Intent mail = shadowOf(about).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:contact%40mail.example", mail.getDataString());

        settings.findViewById(R.id.pref_update_mode).performClick();
        AlertDialog modes = ShadowAlertDialog.getLatestAlertDialog();
        android.widget.ListView choices = modes.getListView();
        // Choosing item 2 of the update modes must set NEVER_UPDATE_CLIENT.
        choices.performItemClick(choices.getAdapter().getView(2, null, choices), 2, 2);
        assertTrue(PreferenceManager.getDefaultSharedPreferences(settings).getBoolean(ActivityHelper.NEVER_UPDATE_CLIENT, false));
        settings.findViewById(R.id.pref_update_mode).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs the posted dismissal before checking that the dialog has closed.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void aNewerVersionShowsItsLogAndOnMobileTheReminderComesFirst() throws Exception {
        AppServer server = new AppServer(80);
        try {
            ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // Marks the active network as mobile, so the update screen shows the reminder before
            // the download starts.
            shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
            PreferencesFragment settings = Robolectric.buildActivity(PreferencesFragment.class).setup().get();
            settings.findViewById(R.id.pref_check_update).performClick();
            UpdateDialogActivity update = Robolectric.buildActivity(UpdateDialogActivity.class,
                    started(settings, UpdateDialogActivity.class.getName())).setup().get();
            // The log comes from the server's response and is numbered line by line.
            assertEquals("1: Faster radar send\n2: Share files as download links\n",
                    ((TextView) update.findViewById(R.id.update_log)).getText().toString());
            assertEquals(View.VISIBLE, update.findViewById(R.id.update_later).getVisibility());
            update.findViewById(R.id.update_now).performClick();
            ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.update_reminder_bt_continue).performClick();
            assertEquals("http://apps.api.vendor.example/download/appshare-2.0.apk",
                    shadowOf(update).getNextStartedActivity().getDataString());

            // on Wi-Fi, set to update by itself: the start fetches the upgrade and installs it
            shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
            // AUTO_UPDATE_CLIENT lets MainActivity download the update on start.
            PreferenceManager.getDefaultSharedPreferences(settings).edit().putBoolean(ActivityHelper.AUTO_UPDATE_CLIENT, true).commit();
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            // Finds the install intent by its package-archive MIME type. Its file must equal the
            // stub APK the server serves.
            Intent install = started(main, "application/vnd.android.package-archive");
            assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/appshare-2.0.apk")),
                    Files.readAllBytes(Paths.get(install.getData().getPath())));
        } finally {
            server.stop();
        }
    }

    @Test
    public void aForcedUpdateOffersNoLater() throws Exception {
        config(30, 1);
        PreferencesFragment settings = Robolectric.buildActivity(PreferencesFragment.class).setup().get();
        settings.findViewById(R.id.pref_check_update).performClick();
        UpdateDialogActivity update = Robolectric.buildActivity(UpdateDialogActivity.class,
                started(settings, UpdateDialogActivity.class.getName())).setup().get();
        assertEquals(View.GONE, update.findViewById(R.id.update_later).getVisibility());
        // With status 1, back press must not finish the screen, and the Later button is hidden.
        update.onBackPressed();
        assertFalse(update.isFinishing());
    }

    @Test
    public void theSameVersionSaysUpToDateOnlyWhenAsked() throws Exception {
        // Stores version 1, the same as the app's own version.
        config(1, 0);
        Application app = RuntimeEnvironment.getApplication();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Gives the start-up check time to run before idling, so the null below shows that no
        // update screen was started.
        Thread.sleep(300);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(null, shadowOf(main).getNextStartedActivity());
        PreferencesFragment settings = Robolectric.buildActivity(PreferencesFragment.class).setup().get();
        settings.findViewById(R.id.pref_check_update).performClick();
        // Only an explicit check shows the up-to-date toast.
        Await.until(() -> app.getString(R.string.up_to_date).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theRatingPromptComesAtTheSixthCount() {
        int prompts = 0;
        for (int start = 0; start < 6; start++) {
            Robolectric.buildActivity(MainActivity.class).setup();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            // getLatestAlertDialog may return a dialog from an earlier launch, so only a showing
            // dialog counts as a new prompt.
            if (dialog != null && dialog.isShowing()) {
                prompts++;
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
                shadowOf(android.os.Looper.getMainLooper()).idle();
                assertFalse(dialog.isShowing());
            }
        }
        // Exactly one of the six launches shows the rating prompt. Each prompt is dismissed with
        // the negative button.
        assertEquals(1, prompts);
    }
}
