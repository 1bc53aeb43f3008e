/*
 * Describes an image bucket by name, id, image count and thumbnail path. Buckets sort so that
 * those named "camera" or "DCIM", in any case, come first, other named buckets follow
 * alphabetically ignoring case, and unnamed buckets go last.
 */
package com.fw.bean;

import android.text.TextUtils;

public class ImageBucketItem implements Comparable {

	public String name;
	public int id;
	public int count;
	public String thumbnailsFilePath;

	@Override
	public int compareTo(Object another) {
		return compareTo((ImageBucketItem) another);
	}

	public int compareTo(ImageBucketItem another) {
		// Default 1: a bucket with a null or empty name sorts after any other; two such compare 0.
		int retval = another != null && TextUtils.isEmpty(another.name) ? 0 : 1;
		if (!TextUtils.isEmpty(this.name)) {
			if (another == null || TextUtils.isEmpty(another.name)) {
				retval = -1;
			} else if ((this.name.equalsIgnoreCase("camera") || this.name.equalsIgnoreCase("DCIM"))
					&& !(another.name.equalsIgnoreCase("camera") || another.name.equalsIgnoreCase("DCIM"))) {
				retval = -1;
			} else if ((another.name.equalsIgnoreCase("camera") || another.name.equalsIgnoreCase("DCIM"))
					&& !(this.name.equalsIgnoreCase("camera") || this.name.equalsIgnoreCase("DCIM"))) {
				retval = 1;
			} else if ((this.name.equalsIgnoreCase("camera") || this.name.equalsIgnoreCase("DCIM")) && another.name.matches("\\d*")) {
				retval = -1;
			} else if ((another.name.equalsIgnoreCase("camera") || another.name.equalsIgnoreCase("DCIM")) && this.name.matches("\\d*")) {
				retval = 1;
			} else {
				retval = this.name.compareToIgnoreCase(another.name);
			}
		}
		return retval;
	}
}
