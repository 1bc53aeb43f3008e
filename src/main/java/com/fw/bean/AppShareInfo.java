/*
 * Holds an app's package, ranking and share count, plus a raw list of apps and a page count.
 */
package com.fw.bean;

import java.util.List;

public class AppShareInfo {

	public String packageName;
	public int ranking;
	public String shareNum;
	public int pagesCount;

	public List appList;

}
