/*
 * Tests for the QR scanner screen MipcaActivityCapture. frame builds synthetic NV21 preview
 * frames, which are fed through the shadow camera's preview callback. A blank frame opens no
 * dialog. A frame holding a QR code shows its text, plays the beep and offers a button that opens
 * the address. The @Before method registers the beep so the shadow media player can play it. A
 * second test removes all cameras and expects the no-camera dialog.
 */
package com.fw.appshare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.waiting.share.R;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class ScanTest {

    @Before
    public void beep() {
        // Registers media info for the raw beep resource: a 200 ms duration and no preparation
        // delay. This gives the shadow player something to play and lets playback finish within
        // the test.
        Uri beep = Uri.parse("android.resource://com.fw.appshare/" + R.raw.beep);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), beep),
                new ShadowMediaPlayer.MediaInfo(200, 0));
    }

    /** An NV21 preview frame of the camera's size, showing the text as a QR code, or blank. */
    private static byte[] frame(MipcaActivityCapture activity, String text) throws Exception {
        Camera.Size size = activity.camera.getParameters().getPreviewSize();
        // NV21 is width*height luma bytes followed by half as many interleaved chroma bytes. For
        // example, a 640x480 preview gives 307200 + 153600 = 460800 bytes.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        // Sets every byte to 128, the neutral chroma value, so the frame has no colour.
        Arrays.fill(frame, (byte) 128);
        // Sets the luma plane to 255, so the blank frame is white.
        Arrays.fill(frame, 0, size.width * size.height, (byte) 255);
        if (text != null) {
            // Encoding at the full preview size scales the code to fill the frame. Dark modules
            // are then written as luma 0, black.
            BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.width, size.height);
            for (int y = 0; y < size.height; y++)
                for (int x = 0; x < size.width; x++)
                    if (code.get(x, y))
                        frame[y * size.width + x] = 0;
        }
        return frame;
    }

    @Test
    public void aQrCodeInThePreviewBeepsAndShowsItsAddress() throws Exception {
        // Registers one camera, so the activity can open it.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        MipcaActivityCapture activity = Robolectric.buildActivity(MipcaActivityCapture.class).setup().get();
        // A blank frame must not create a dialog at all.
        shadowOf(activity.camera).invokePreviewCallback(frame(activity, null));
        assertNull(activity.dialog);

        shadowOf(activity.camera).invokePreviewCallback(frame(activity, "http://www.homepage.example/app"));
        assertTrue(activity.dialog.isShowing());
        assertEquals("http://www.homepage.example/app",
                ((TextView) activity.dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(activity.mediaPlayer).getState());
        // After 300 ms, past the 200 ms registered duration, the player's position reads 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(0, activity.mediaPlayer.getCurrentPosition());

        // The neutral button must start a view intent for the decoded text.
        activity.dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("http://www.homepage.example/app", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void noCameraIsToldInTheDialog() {
        // With no camera registered, the screen must show the no-camera message instead of
        // scanning.
        ShadowCamera.clearCameraInfo();
        MipcaActivityCapture activity = Robolectric.buildActivity(MipcaActivityCapture.class).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.scan_no_camera),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }
}
