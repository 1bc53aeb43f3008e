/*
 * Names three share forms as a bare enum with no fields or behaviour.
 */
package com.fw.util;

/**
 * How a share sends its apps: as text (a link), as the APK itself, or zipped into a .share file.
 */
public enum ShareType {
	APK, TEXT, ZIP
}
