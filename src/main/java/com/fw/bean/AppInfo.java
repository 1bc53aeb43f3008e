/*
 * Plain holder for an app's package, name, icon URL, share count and share time, all kept as
 * strings.
 */
package com.fw.bean;

public class AppInfo {

	public String packageName;
	public String softName;
	public String iconURL;
	public String shareNum;
	public String shareTime;

}
