/*
 * The camera is opened in onResume with this activity as the preview callback, and released in
 * onPause. Once the surface exists it becomes the preview display if the camera is open. Each
 * frame goes to onPreviewFrame, where a decoded code removes the callback so only one result
 * shows. The beep player is prepared once in onCreate and released in onDestroy; if preparing
 * fails it stays null and scanning runs without sound.
 */
package com.fw.appshare;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.fw.util.Utility;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.waiting.share.R;

/**
 * Scans a QR code: decodes the camera's preview frames until one holds a code, then beeps and
 * shows what it says; a web address in it can be opened. A camera that can't open says so.
 */
public class MipcaActivityCapture extends AppCompatActivity implements Camera.PreviewCallback, SurfaceHolder.Callback {
	Camera camera;
	MediaPlayer mediaPlayer;
	AlertDialog dialog;
	private Camera.Size mPreviewSize;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture);
		((SurfaceView) findViewById(R.id.preview_view)).getHolder().addCallback(this);
		try {
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnCompletionListener(new LoopPlaybackListener(this));
			// The beep comes from the app's own raw resource through an android.resource Uri.
			mediaPlayer.setDataSource(this, Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.beep));
			mediaPlayer.prepare();
		} catch (Exception e) {
			mediaPlayer = null;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			// No camera at all goes to the same catch as a failed open, which shows
			// scan_no_camera.
			if (Camera.getNumberOfCameras() == 0)
				throw new RuntimeException("no camera");
			// Camera 0. Its preview size is stored because the frames handed to onPreviewFrame
			// carry only bytes.
			camera = Camera.open(0);
			mPreviewSize = camera.getParameters().getPreviewSize();
			camera.setPreviewCallback(this);
			camera.startPreview();
		} catch (Exception e) {
			camera = null;
			show(getString(R.string.scan_no_camera));
		}
	}

	@Override
	protected void onPause() {
		if (camera != null) {
			// The callback is removed before stopping and releasing, so no frame arrives for a
			// released camera.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		if (mediaPlayer != null)
			mediaPlayer.release();
		super.onDestroy();
	}

	/** A preview frame (NV21): its code, if it holds one, ends the scan. */
	public void onPreviewFrame(byte[] data, Camera frameCamera) {
		try {
			// The whole frame is the luminance source at the stored preview size; the trailing
			// false leaves it unmirrored.
			PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, mPreviewSize.width, mPreviewSize.height,
					0, 0, mPreviewSize.width, mPreviewSize.height, false);
			// decode throws when the frame holds no code; the catch swallows it and the next frame
			// is tried.
			Result result = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)));
			// No more frames come after this, so only the first code found is shown until onResume
			// sets the callback again.
			camera.setPreviewCallback(null);
			if (mediaPlayer != null)
				mediaPlayer.start();
			show(result.getText());
		} catch (Exception e) {
			// no code in this frame
		}
	}

	private void show(final String text) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(R.string.scan_result).setMessage(text)
				.setPositiveButton(android.R.string.ok, new ScanResultDismissListener(this));
		if (text.startsWith("http://") || text.startsWith("https://"))
			builder.setNeutralButton(R.string.scan_open, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface d, int which) {
					Utility.openURI(MipcaActivityCapture.this, text);
				}
			});
		dialog = builder.show();
	}

	public void surfaceCreated(SurfaceHolder holder) {
		try {
			// Only an open camera gets the display; after a failed open the surface is left alone.
			if (camera != null)
				camera.setPreviewDisplay(holder);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
	}
}
