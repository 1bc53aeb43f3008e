/*
 * Holds one app's details, keeping display strings next to numeric values for size and
 * modification time, and orders apps by type and then by name. The copy constructor copies each
 * field, so both objects share the same Drawable.
 */
package com.fw.bean;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

public class AppBean implements Comparable{

	public String packageName;
	public String version;
	public String softName;
	public String appSize;
	public String appLastModified;
	public Drawable drawable;
	public long appLastModifiedValue;
	public int lowest;
	public int versionNum;
	public String apkPath;
	public int type;
	public long appSizeValue;
	
	public AppBean() {
		super();
	}
	
	public AppBean(AppBean other) {
		super();
		this.packageName = other.packageName;
		this.version = other.version;
		this.softName = other.softName;
		this.appSize = other.appSize;
		this.appLastModified = other.appLastModified;
		this.drawable = other.drawable;
		this.appLastModifiedValue = other.appLastModifiedValue;
		this.lowest = other.lowest;
		this.versionNum = other.versionNum;
		this.apkPath = other.apkPath;
		this.type = other.type;
		this.appSizeValue = other.appSizeValue;
	}
	
	@Override
	public int compareTo(Object another) {
		return compareTo((AppBean)another);
	}
	
	/**
	 * A null argument sorts after this, and a lower type comes first. Within one type, names are
	 * compared case-insensitively only when both are non-empty; otherwise the two count as equal,
	 * so type 1 "Maps" against type 1 with an empty name gives 0.
	 */
	public int compareTo(AppBean another) {
		int retval = 0;
		if(another == null){
			retval = -1;
		} else if(this == null){
			retval = 1;
		} else if(this.type - another.type == 0){
			if(!TextUtils.isEmpty(this.softName) && !TextUtils.isEmpty(another.softName)){
				retval = this.softName.compareToIgnoreCase(another.softName);
			} else {
				retval = this.type - another.type;
			}
		} else {
			retval = this.type - another.type;
		}
		return retval;
	}
}
