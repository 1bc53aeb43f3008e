/*
 * Builds and sends one HTTP call through a fluent chain. Path and query calls feed the UriBuilder
 * held by RequestBase, and header calls fill its shared Headers. get, post, put or delete then
 * hands both to a fresh HttpExecutor, together with the body builder and the reply reader. The
 * result stays in the response field until the next call replaces it. By default POST and PUT
 * bodies are the query parameters written as JSON, and replies are parsed as a JSON object.
 */
package net.jalvovia.client;

import java.net.URI;
import java.util.Date;

import org.apache.http.cookie.Cookie;

public class ApiRequest extends RequestBase {
	
	/**
	 * When true, JsonEntityReader keeps the raw reply text, and HttpExecutor copies it into the
	 * response's debug info.
	 */
	public static boolean DEBUG = false;
	
	HttpExecutor httpExecutor;
	Response response;
	
	/**
	 * Default body builder: with it, parameters given to query() become the JSON body of POST and
	 * PUT, not part of their URI.
	 */
	EntityBuilder requestEntity = new JsonBodyBuilder();
	EntityReader entityReader = new JsonEntityReader();

    public static ApiRequest create(String uri) {
    	return new ApiRequest(uri);
    }

    public static ApiRequest create(URI uri) {
    	return new ApiRequest(uri);
    }

    protected ApiRequest(String uri) {
    	super(URI.create(uri));
    }

    protected ApiRequest(URI uri) {
    	super(uri);
    }
    
	public ApiRequest path(String pathSegment) {
		uriBuilder.addPathSegment(pathSegment);
		return this;
	}
	
	public ApiRequest query(String name, Object value) {
		// A repeated name replaces the earlier value but keeps its first position.
		uriBuilder.addQueryParam(name, value);
		return this;
	}

	/*****************
	 * HTTP Method
	 *****************/
	
	public Response get() {
    	
		handle(HttpMethod.GET);
		return getResponse();
    }      
	
    public Response post() { 	
    	
    	handle(HttpMethod.POST);
        return getResponse();
    }
    
    public Response put() {
    	
    	handle(HttpMethod.PUT);
    	return getResponse();
    }
    
    public Response delete() {
    	
    	handle(HttpMethod.DELETE);
    	return getResponse();
    }
    
    /**
     * Each call makes a new executor, so settings stay on this object and can be reused for
     * another call; the new response overwrites the old one.
     */
    private void handle(HttpMethod httpMethod) {
    	   	
    	httpExecutor = new HttpExecutor();
    	response = httpExecutor.execute(uriBuilder, httpMethod, headers, requestEntity, entityReader);
	}
    
	/*****************
	 * Response
	 *****************/
	
    @Override
	public Response getResponse() {
		// Null until one of get, post, put or delete has run.
		return response;
	}	
		
	/*********************************************************************************************************/
	
	/*
	 * RequestSpec inherit to RequestBase
	 * 
	 * Change return type [RequestSpec] to [ApiRequest]
	 */		

	@Override
	public ApiRequest type(ContentType contentType) {
		// The cast holds because every RequestBase setter returns this, which is an ApiRequest.
		return (ApiRequest) super.type(contentType);
	}
	
	@Override
	public ApiRequest type(String contentType) {
		return (ApiRequest) super.type(contentType);
	}
	
	@Override
	public ApiRequest accept(ContentType... contentTypes) {
		return (ApiRequest) super.accept(contentTypes);
	}
	
	@Override
	public ApiRequest accept(String... contentTypes) {
		return (ApiRequest) super.accept(contentTypes);
	}
	
	@Override
	public ApiRequest language(String locale) {
		return (ApiRequest) super.language(locale);
	}
	
	@Override
	public ApiRequest acceptLanguage(String... locales) {
		return (ApiRequest) super.acceptLanguage(locales);
	}
	
	@Override
	public ApiRequest encoding(String charset) {
		return (ApiRequest) super.encoding(charset);
	}
	
	@Override
	public ApiRequest acceptEncoding(String... charsets) {
		return (ApiRequest) super.acceptEncoding(charsets);
	}
		
	@Override
	public ApiRequest match(String eTag, boolean ifNoneEtag) {
		return (ApiRequest) super.match(eTag, ifNoneEtag);
	}
	
	@Override
	public ApiRequest modified(Date modified, boolean ifUnmodified) {
		return (ApiRequest) super.modified(modified, ifUnmodified);
	}		
	
	@Override
	public ApiRequest cookie(Cookie cookie) {
		return (ApiRequest) super.cookie(cookie);
	}	
	
	@Override
	public ApiRequest header(String name, Object... values) {
		return (ApiRequest) super.header(name, values);
	}
	
	@Override
	public ApiRequest headers(Headers headers) {
		return (ApiRequest) super.headers(headers);
	}
	
	@Override
	public ApiRequest reset() {
		// Clears headers only; path segments and query parameters stay.
		return (ApiRequest) super.reset();
	}
	
	/**
	 * 
	 * Entity Content 自訂傳送及回傳資料解析
	 * 
	 */
	
	public ApiRequest setRequestEntity(EntityBuilder requestEntity) {
		this.requestEntity = requestEntity;
		return this;
	}

	public ApiRequest setEntityReader(EntityReader entityReader) {
		this.entityReader = entityReader;
		return this;
	}
	
	public void close() {
		// The executor already shuts its connection manager at the end of each execute; before any
		// request this does nothing.
		if (httpExecutor != null) {
			httpExecutor.close();
		}
	}
}
