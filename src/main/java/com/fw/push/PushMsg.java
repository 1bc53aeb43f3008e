/*
 * Plain data holder; AdHandler fills only linkType and link, leaving title and content null.
 */
package com.fw.push;

/**
 * A pushed message or ad, shown as title and content: linkType 1 opens link as a package in the
 * market, 3 as a URI (Utility.handleAdClicked).
 */
public class PushMsg {
	public String title;
	public String content;
	public int linkType;
	public String link;
}
