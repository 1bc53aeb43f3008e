/*
 * Base for reply parsers: read turns an entity into the body object, and subclasses may fill
 * debug.
 */
package net.jalvovia.client;

import org.apache.http.HttpEntity;

public abstract class EntityReader {
	
	public static final String ENCODING_GZIP = "gzip";
	
	protected String debug;
	
	public String getDebug() {
		return debug;
	}
	
	public abstract Object read(HttpEntity entity);
}
