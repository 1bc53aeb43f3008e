/*
 * Wraps an entity so its content is read through gzip decompression.
 */
package net.jalvovia.client;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpEntity;
import org.apache.http.entity.HttpEntityWrapper;

public class GzipEntity extends HttpEntityWrapper {
	
	public GzipEntity(HttpEntity entity) {
		super(entity);
	}

	@Override
	public InputStream getContent() throws IOException {
		InputStream wrappedin = wrappedEntity.getContent();
		// GZIPInputStream reads the gzip header here, so a body that is not gzip fails with
		// IOException.
		return new GZIPInputStream(wrappedin);
	}

	@Override
	public long getContentLength() {
		// Unknown: the decompressed size is not the wrapped length.
		return -1;
	}
}
