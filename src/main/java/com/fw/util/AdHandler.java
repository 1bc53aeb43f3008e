/*
 * Wraps an ad click's link type and link in a bare PushMsg, with title and content left null, and
 * passes it to Utility.handleAdClicked with both flags false.
 */
package com.fw.util;

import android.content.Context;

import com.adwhirl.AdWhirlTargeting;
import com.fw.push.PushMsg;

/**
 * Takes the ad SDK's clicks: the ad's link opens through Utility.handleAdClicked.
 */
public class AdHandler implements AdWhirlTargeting.ClickHandler {
	public void onAdClicked(Context context, int linkType, String link) {
		PushMsg pushMsg = new PushMsg();
		pushMsg.linkType = linkType;
		pushMsg.link = link;
		Utility.handleAdClicked(context, pushMsg, false, false);
	}
}
