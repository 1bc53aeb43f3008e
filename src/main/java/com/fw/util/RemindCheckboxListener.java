/*
 * noRemind lives on the helper rather than here, and the box image is redrawn from it after every
 * flip, so picture and flag stay in step as long as only this listener changes the flag.
 */
package com.fw.util;

import android.widget.ImageButton;
import android.view.View;

import com.waiting.share.R;

/**
 * The upload reminder's 'don't remind me again' box: each tap turns noRemind over.
 */
class RemindCheckboxListener implements View.OnClickListener {
	final ShareAppsHelper helper;
	private final ImageButton checkbox;

	RemindCheckboxListener(ShareAppsHelper helper, ImageButton checkbox) {
		this.helper = helper;
		this.checkbox = checkbox;
	}

	public void onClick(View v) {
		helper.noRemind = !helper.noRemind;
		checkbox.setImageResource(helper.noRemind ? R.drawable.checkbox_checked : R.drawable.checkbox);
	}
}
