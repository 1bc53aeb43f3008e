/*
 * Describes one share target by package, activity and label, with a share type (default, text, APK
 * or share) and a score used for ranking. Sorting recomputes scores from package names. Packages
 * the comparison recognises get scores from 1 to 7 and so rank ahead of targets still at 0.
 */
package com.fw.bean;

import com.fw.model.Constants;

public class ShareIntent implements Comparable {
	public static final int SHARE_TYPE_DEFAULT = 0;
	public static final int SHARE_TYPE_TEXT = 1;
	public static final int SHARE_TYPE_APK = 2;
	public static final int SHARE_TYPE_SHARE = 3;

	public String label;
	public String pkg;
	public String activity;
	public int score = 0;
	public int shareType = SHARE_TYPE_DEFAULT;

	public ShareIntent(String pkg, String activity) {
		this.pkg = pkg;
		this.activity = activity;
		this.shareType = SHARE_TYPE_DEFAULT;
	}

	public ShareIntent(String pkg, String activity, String label) {
		this.pkg = pkg;
		this.activity = activity;
		this.label = label;
		this.shareType = SHARE_TYPE_DEFAULT;
	}

	public ShareIntent(String pkg, String activity, String label, int shareType) {
		this.pkg = pkg;
		this.activity = activity;
		this.label = label;
		this.shareType = shareType;
	}

	public int getShareType() {
		return shareType;
	}

	public void setShareType(int shareType) {
		this.shareType = shareType;
	}

	/**
	 * The hash joins pkg and activity with no separator, so ("ab", "c") and ("a", "bc") hash
	 * alike; a null part adds the text "null".
	 */
	public int hashCode() {
		return (new StringBuilder()).append(pkg).append(activity).toString().hashCode();
	}

	@Override
	public int compareTo(Object o) {
		return compareTo((ShareIntent) o);
	}

	/**
	 * Recomputes both objects' scores from their pkg, which must be non-null.
	 */
	public int compareTo(ShareIntent shareIntent) {
		int retval = 0;
		// the other side's score comes from its own pkg too, not from what it last held
		if (shareIntent != this)
			shareIntent.compareTo(shareIntent);
		// Packages are tested in this order and the first match wins. A package that matches none
		// keeps whatever score it already had, which is 0 unless it was set elsewhere. Any package
		// containing a lowercase "email" gets score 4.
		if(pkg.equalsIgnoreCase("com.dropbox.android")){
			score = Constants.ORDER_SCORE_1;
		}else if(pkg.equalsIgnoreCase("com.google.android.apps.plus")){
			score = Constants.ORDER_SCORE_2;
		}else if(pkg.equalsIgnoreCase("com.google.android.apps.docs")){
			score = Constants.ORDER_SCORE_3;
		}else if(pkg.equalsIgnoreCase("com.google.android.gm") || pkg.equalsIgnoreCase("com.android.email") || pkg.contains("email")){
			score = Constants.ORDER_SCORE_4;
		}else if(pkg.equalsIgnoreCase("com.facebook.katana")){
			score = Constants.ORDER_SCORE_5;
		}else if(pkg.equalsIgnoreCase("com.whatsapp")){
			score = Constants.ORDER_SCORE_6;
		}else if(pkg.equalsIgnoreCase("com.android.bluetooth") || pkg.equalsIgnoreCase("com.mediatek.bluetooth")){
			score = Constants.ORDER_SCORE_7;
		}
		// A higher score sorts first, so score 6 against score 1 returns -1 and places the 6
		// earlier; equal scores return 0.
		if (score > shareIntent.score) {
			retval = -1;
		} else if (score >= shareIntent.score) {
			retval = 0;
		} else {
			retval = 1;
		}
		return retval;
	}
}
