/*
 * Animation listener for FileSendScanRaderActivity whose start, cancel and repeat callbacks are
 * empty. All its effect lies in the end callback, which writes to the activity's iv_share_icon, so
 * that view must be set before the animation ends.
 */
package com.fw.appshare;

import com.nineoldandroids.animation.Animator;

import com.waiting.share.R;

class ScanCompleteIconListener implements Animator.AnimatorListener {
	final FileSendScanRaderActivity activity;

	ScanCompleteIconListener(FileSendScanRaderActivity fileSendScanRaderActivity) {
		activity = fileSendScanRaderActivity;
	}

	public void onAnimationStart(Animator animator) {
	}

	public void onAnimationCancel(Animator animator) {
	}

	/**
	 * Only onAnimationEnd acts: it swaps the share icon for the transfer-complete image.
	 */
	public void onAnimationEnd(Animator animator) {
		activity.iv_share_icon.setImageResource(R.drawable.transfer_complete_icon);
	}

	public void onAnimationRepeat(Animator animator) {
	}
}
