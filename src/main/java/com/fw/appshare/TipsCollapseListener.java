package com.fw.appshare;

import com.nineoldandroids.animation.Animator;

import com.waiting.share.R;

/**
 * Only onAnimationEnd acts: it sets the up arrow and marks the tips as hidden.
 */
class TipsCollapseListener implements Animator.AnimatorListener {
	final FileReceiveActivity activity;

	TipsCollapseListener(FileReceiveActivity fileReceiveActivity) {
		activity = fileReceiveActivity;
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
