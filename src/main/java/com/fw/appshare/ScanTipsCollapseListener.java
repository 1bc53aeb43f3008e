package com.fw.appshare;

import com.nineoldandroids.animation.Animator;

import com.waiting.share.R;

/**
 * Only onAnimationEnd acts: it sets the up arrow and marks the scan tips as hidden.
 */
class ScanTipsCollapseListener implements Animator.AnimatorListener {
	final FileSendScanRaderActivity activity;

	ScanTipsCollapseListener(FileSendScanRaderActivity fileSendScanRaderActivity) {
		activity = fileSendScanRaderActivity;
	}

	public void onAnimationStart(Animator animator) {
	}

	public void onAnimationCancel(Animator animator) {
	}

	public void onAnimationEnd(Animator animator) {
		activity.ic_arrow.setImageResource(R.drawable.icon_up_arrow);
		activity.isShowTips = false;
	}

	public void onAnimationRepeat(Animator animator) {
	}
}
