/*
 * Holds a raw List of apps together with a count of pages.
 */
package com.fw.bean;

import java.util.List;

public class AppRankList {

	public int pagesCount;

	public List appList;

}
