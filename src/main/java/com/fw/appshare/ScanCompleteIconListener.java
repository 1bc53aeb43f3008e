package com.fw.appshare;

import com.waiting.share.R;

class ScanCompleteIconListener implements com.b.a.b {
	final FileSendScanRaderActivity activity;

	ScanCompleteIconListener(FileSendScanRaderActivity fileSendScanRaderActivity) {
		activity = fileSendScanRaderActivity;
	}

	public void a(com.b.a.a_2 animator) {
	}

	public void b(com.b.a.a_2 animator) {
	}

	/**
	 * Only c acts: it swaps the share icon for the transfer-complete image.
	 */
	public void c(com.b.a.a_2 animator) {
		activity.iv_share_icon.setImageResource(R.drawable.transfer_complete_icon);
	}

	public void d(com.b.a.a_2 animator) {
	}
}
