package com.fw.appshare;

import com.waiting.share.R;

/**
 * Only c acts: it sets the up arrow and marks the tips as hidden.
 */
class TipsCollapseListener implements com.b.a.b {
	final FileReceiveActivity activity;

	TipsCollapseListener(FileReceiveActivity fileReceiveActivity) {
		activity = fileReceiveActivity;
	}

	public void a(com.b.a.a_2 animator) {
	}

	public void b(com.b.a.a_2 animator) {
	}

	public void c(com.b.a.a_2 animator) {
		activity.ic_arrow.setImageResource(R.drawable.icon_up_arrow);
		activity.isShowTips = false;
	}

	public void d(com.b.a.a_2 animator) {
	}
}
