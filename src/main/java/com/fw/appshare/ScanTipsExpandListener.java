package com.fw.appshare;

import com.waiting.share.R;

/**
 * Only c acts: it sets the down arrow and marks the scan tips as shown.
 */
class ScanTipsExpandListener implements com.b.a.b {
	final FileSendScanRaderActivity activity;

	ScanTipsExpandListener(FileSendScanRaderActivity fileSendScanRaderActivity) {
		activity = fileSendScanRaderActivity;
	}

	public void a(com.b.a.a_2 animator) {
	}

	public void b(com.b.a.a_2 animator) {
	}

	public void c(com.b.a.a_2 animator) {
		activity.ic_arrow.setImageResource(R.drawable.icon_down_arrow);
		activity.isShowTips = true;
	}

	public void d(com.b.a.a_2 animator) {
	}
}
