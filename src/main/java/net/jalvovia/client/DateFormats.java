/*
 * Builds a new HTTP-date formatter on each call. SimpleDateFormat is not thread-safe, so one
 * instance should not be shared across threads.
 */
package net.jalvovia.client;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The HTTP date format (RFC 1123) of the conditional headers, in GMT.
 */
public class DateFormats {
	public static SimpleDateFormat create() {
		// Locale.US keeps day and month names in English whatever the device language.
		SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
		format.setTimeZone(TimeZone.getTimeZone("GMT"));
		return format;
	}
}
