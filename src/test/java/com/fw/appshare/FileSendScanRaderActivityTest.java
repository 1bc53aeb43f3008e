/*
 * Robolectric tests for the sending side and for the radar animation both screens show. open fakes
 * Wi-Fi scan results and builds a multi-file send intent. Only SSIDs with the "SAPPS_" prefix
 * become receiver buttons, labelled with the text after the prefix. A FileReceiveActivity in the
 * same process acts as the receiver. The tests drive the main looper and pause the Choreographer
 * to control time, so that they can check the transfer progress, the stopping of the animations on
 * exit and the dialog shown when no receiver is found.
 */
package com.fw.appshare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fw.Await;
import com.fw.model.ReceivedAppsProvider;
import com.nineoldandroids.animation.ValueAnimator;
import com.waiting.share.R;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;

@RunWith(RobolectricTestRunner.class)
public class FileSendScanRaderActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** NineOldAndroids keeps its running animations in statics; an earlier test's would stall these. */
    @Before
    public void clearAnimations() {
        ValueAnimator.clearAllAnimations();
    }

    /**
     * Each SSID becomes a bare ScanResult. Two small files are created and passed as EXTRA_STREAM
     * URIs.
     */
    private FileSendScanRaderActivity open(String... ssids) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ArrayList<ScanResult> results = new ArrayList<ScanResult>();
        for (String ssid : ssids) {
            ScanResult result = new ScanResult();
            result.SSID = ssid;
            results.add(result);
        }
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setScanResults(results);
        ArrayList<Uri> files = new ArrayList<Uri>();
        for (String name : new String[] {"notes.txt", "photo.png"}) {
            File file = folder.newFile(name);
            Files.write(file.toPath(), ("contents of " + name).getBytes("UTF-8"));
            files.add(Uri.fromFile(file));
        }
        Intent intent = new Intent(app, FileSendScanRaderActivity.class).setAction(Intent.ACTION_SEND_MULTIPLE)
                .putParcelableArrayListExtra(Intent.EXTRA_STREAM, files).putExtra("type", 1);
        return Robolectric.buildActivity(FileSendScanRaderActivity.class, intent).setup().get();
    }

    @Test
    public void theFilesGoToTheReceiverTappedOnTheRadar() throws Exception {
        ActivityController<FileReceiveActivity> receiver = Robolectric.buildActivity(FileReceiveActivity.class).setup();
        final FileSendScanRaderActivity sender = open("HomeNet", "SAPPS_Pixel");
        LinearLayout receivers = (LinearLayout) sender.findViewById(R.id.receivers);
        // "HomeNet" gives no button, so only the prefixed network is offered.
        assertEquals(1, receivers.getChildCount());
        assertEquals("Pixel", ((Button) receivers.getChildAt(0)).getText().toString());

        receivers.getChildAt(0).performClick();
        final ListView rows = (ListView) sender.findViewById(R.id.send_list);
        // Waits until the receiver has two rows with an APK path set and the second send row shows
        // 100%.
        Await.until(() -> {
            try (Cursor cursor = receiver.get().getContentResolver().query(ReceivedAppsProvider.URI, null,
                    ReceivedAppsProvider.APP_APK_PATH + " IS NOT NULL", null, null)) {
                return cursor.getCount() == 2 && percent(rows, 1).equals("100%");
            }
        });
        assertEquals("100%", percent(rows, 0));
        Await.until(() -> {
            // Advances the main looper 100 ms per poll, so posted updates run until the share icon
            // becomes the completion icon.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return shadowOf(sender.iv_share_icon.getDrawable()).getCreatedFromResId() == R.drawable.transfer_complete_icon;
        });
        // The received image is stored in the image subfolder of ActivityHelper.serverSavedPath.
        assertTrue(Files.exists(new File(com.fw.util.ActivityHelper.serverSavedPath, "image/photo.png").toPath()));
        sender.finish();
        receiver.destroy();
    }

    @Test
    public void leavingTheReceiveOrSendScreenStopsItsRadar() throws Exception {
        // With the Choreographer paused, animations start but no frames are drawn. Idling 3
        // seconds lets the radar start.
        ShadowChoreographer.setPaused(true);
        ActivityController<FileReceiveActivity> receiver = Robolectric.buildActivity(FileReceiveActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(ValueAnimator.getCurrentAnimationsCount() > 0);
        receiver.get().onBackPressed();
        // Leaving the screen asks for confirmation first. After OK and the teardown, no animation
        // may remain.
        receiver.get().alertDialog.findViewById(R.id.dialog_ok).performClick();
        receiver.pause().stop().destroy();
        assertEquals(0, ValueAnimator.getCurrentAnimationsCount());

        ActivityController<FileSendScanRaderActivity> sender = Robolectric.buildActivity(FileSendScanRaderActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(ValueAnimator.getCurrentAnimationsCount() > 0);
        sender.pause().stop().destroy();
        assertEquals(0, ValueAnimator.getCurrentAnimationsCount());
    }

    /**
     * Builds a fresh row view for the position and returns its percent text.
     */
    private static String percent(ListView rows, int position) {
        return ((TextView) rows.getAdapter().getView(position, null, rows).findViewById(R.id.item_percent))
                .getText().toString();
    }

    @Test
    public void noReceiverFoundIsToldInTheDialog() throws Exception {
        FileSendScanRaderActivity sender = open("HomeNet");
        // the radar's frames are not drawn while the scan runs out
        ShadowChoreographer.setPaused(true);
        // Advances 16 seconds of virtual time so the scan ends without a receiver and the dialog
        // appears.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(sender.getString(R.string.send_no_receiver),
                ((TextView) dialog.findViewById(R.id.dialog_msg)).getText().toString());
        dialog.findViewById(R.id.dialog_ok).performClick();
        assertFalse(dialog.isShowing());
    }
}
