/*
 * Pairs a package name with the raw bytes of its icon.
 */
package com.fw.bean;

public class PreInstallApp {
	
	public String packageName;
	
	public byte[] iconBytes;
}
