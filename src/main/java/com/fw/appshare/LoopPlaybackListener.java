/*
 * Rewinds the MediaPlayer to position 0 when playback completes. It does not call start and
 * ignores the held activity.
 */
package com.fw.appshare;

import android.media.MediaPlayer;

class LoopPlaybackListener implements MediaPlayer.OnCompletionListener {
	final MipcaActivityCapture activity;

	LoopPlaybackListener(MipcaActivityCapture capture) {
		activity = capture;
	}

	public void onCompletion(MediaPlayer mp) {
		mp.seekTo(0);
	}
}
