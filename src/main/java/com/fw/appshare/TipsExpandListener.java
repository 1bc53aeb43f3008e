package com.fw.appshare;

import com.nineoldandroids.animation.Animator;

import com.waiting.share.R;

/**
 * Only onAnimationEnd acts: it sets the down arrow and marks the tips as shown.
 */
class TipsExpandListener implements Animator.AnimatorListener {
	final FileReceiveActivity activity;

	TipsExpandListener(FileReceiveActivity fileReceiveActivity) {
		activity = fileReceiveActivity;
	}

	public void onAnimationStart(Animator animator) {
	}

	public void onAnimationCancel(Animator animator) {
	}

	public void onAnimationEnd(Animator animator) {
		activity.ic_arrow.setImageResource(R.drawable.icon_down_arrow);
		activity.isShowTips = true;
	}

	public void onAnimationRepeat(Animator animator) {
	}
}
