/*
 * A checked wrapper for a parse failure, keeping the cause as given.
 */
package net.jalvovia.json;

/**
 * Thrown when text is not the JSON that was asked for.
 */
public class JsonException extends Exception {
	public JsonException(Throwable cause) {
		super(cause);
	}
}
