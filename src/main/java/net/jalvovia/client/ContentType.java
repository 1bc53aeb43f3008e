/*
 * Wraps a MIME type string in named constants that RequestBase.type and accept turn into header
 * values.
 */
package net.jalvovia.client;

public class ContentType {
	
	public static final ContentType JSON = new ContentType("text/json");
	public static final ContentType XML = new ContentType("text/xml");
	public static final ContentType HTML = new ContentType("text/html");
	
	public static final ContentType FORM_URLENCODED = new ContentType("application/x-www-form-urlencoded");
	
	public static final ContentType PROTOBUF = new ContentType("application/protobuf");
	
	private String value;
	
	
	/**
	 * Protected: outside this package only subclasses can create new types.
	 */
	protected ContentType(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}

	@Override
	public String toString() {
		return value;
	}
}
