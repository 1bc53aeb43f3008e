/*
 * Holds the request state that the fluent setters share: a HeaderMap of header values and a
 * UriBuilder for the base URI, path and query. Content-Type and the conditional headers are
 * replaced with set. Accept-style headers, cookies and custom headers are appended only when the
 * exact value is not already present. Each setter returns this, so calls can be chained.
 */
package net.jalvovia.client;

import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.http.cookie.Cookie;

public abstract class RequestBase implements RequestSpec {

	Headers headers = new HeaderMap();
	
	UriBuilder uriBuilder;
	
    protected RequestBase(URI uri) {
    	uriBuilder = new UriBuilder(uri);
	}
    
    
	/*****************
	 * Headers
	 *****************/      

	public RequestSpec type(ContentType contentType) {
		return type(contentType.getValue());
	}
	
	public RequestSpec type(String contentType) {
		// Replaces any earlier Content-Type, so only the last call counts.
		headers.set("Content-Type", contentType);
		return this;
	}	
	
	public RequestSpec accept(ContentType... contentTypes) {
		for (ContentType contentType : contentTypes) {
			// Repeating a type that is already listed adds nothing.
			headers.addIfAbsent("Accept", contentType.getValue());
		}
		return this;
	}

	public RequestSpec accept(String... contentTypes) {
		for (String contentType : contentTypes) {
			headers.addIfAbsent("Accept", contentType);
		}
		return this;
	}

	public RequestSpec language(String locale) {
		headers.set("Content-Language", locale);
		return this;
	}

	public RequestSpec acceptLanguage(String... locales) {
		for (String locale : locales) {
			headers.addIfAbsent("Accept-Language", locale);
		}
		return this;
	}
	
	public RequestSpec encoding(String charset) {
		headers.set("Content-Encoding", charset);
		return this;
	}
	
	public RequestSpec acceptEncoding(String... charsets) {
		for (String charset : charsets) {
			headers.addIfAbsent("Accept-Encoding", charset);
		}
		return this;
	}	
	
	public RequestSpec match(String eTag, boolean ifNoneEtag) {
		String header;
		if (ifNoneEtag) {
			header = "If-None-Match";
		} else {
			header = "If-Match";
		}
		// Only one of If-Match and If-None-Match is touched; calling again with the other flag
		// leaves the first header in place.
		headers.set(header, eTag);
		return this;
	}
	
	public RequestSpec modified(Date modified, boolean ifUnmodified) {
		SimpleDateFormat format = DateFormats.create();
		String header;
		if (ifUnmodified) {
			header = "If-Unmodified-Since";
		} else {
			header = "If-Modified-Since";
		}
		headers.set(header, format.format(modified));
		return this;
	}
		
	public RequestSpec cookie(Cookie cookie) {
		// Each cookie becomes its own Cookie header value and is sent as a separate header line.
		headers.addIfAbsent("Cookie", cookie.getName() + "=" + cookie.getValue());
		return this;
	}

	public RequestSpec header(String name, Object... values) {
		// A null array throws IllegalArgumentException; a null element throws NullPointerException
		// at toString.
		if (values == null)
			throw new IllegalArgumentException();
		
        for (Object value : values) {
        	headers.addIfAbsent(name, value.toString());
        }        
		return this;
	}

	public RequestSpec headers(Headers headers) {
		// A name present in both maps gets the given list, which replaces the earlier values
		// rather than merging with them.
		this.headers.putAll(headers);
		return this;
	}

	public RequestSpec reset() {
		headers.clear();
		return this;
	}
	
	public Headers getHeaders() {
		return headers;
	}
	
	/*****************
	 * URI
	 *****************/

    public URI getBaseURI() {
    	return uriBuilder.getBaseUri();
    }

    public URI getCurrentURI() {
    	// Path only; query parameters are left out.
    	return uriBuilder.getPathUri();
    }

	public abstract Response getResponse();
}
