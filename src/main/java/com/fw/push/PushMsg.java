package com.fw.push;

/**
 * A pushed message or ad: linkType 1 opens link as a package in the market, 3 as a URI
 * (Utility.handleAdClicked).
 */
public class PushMsg {
	public int linkType;
	public String link;
}
