/*
 * Base for request body builders: subclasses turn the URI builder and headers into an HttpEntity,
 * using getStringEntity for UTF-8 text.
 */
package net.jalvovia.client;

import java.nio.charset.UnsupportedCharsetException;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;

public abstract class EntityBuilder {
	
	protected StringEntity getStringEntity(String content) {
		
		StringEntity entity = null;
		
		try {
			entity = new StringEntity(content, "UTF-8");
			
		} catch (UnsupportedCharsetException e) {
			e.printStackTrace();
		}
		
		// Null if the charset is rejected; buildPost and buildPut then send no body.
		return entity;
	}
	
	public abstract HttpEntity get(UriBuilder uriBuilder, Headers headers);
}
