/*
 * Runs a single HTTP exchange. execute creates a client with fixed timeouts and builds the
 * method-specific request from the URI builder, headers and body builder. It then sends the
 * request and copies the reply's headers, parsed body and status into a ResponseImpl. Exceptions
 * raised while sending and reading are printed and turned into a negative error code. The
 * connection manager is shut down in the finally block, so the reader must consume the body before
 * execute returns.
 */
package net.jalvovia.client;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpOptions;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public class HttpExecutor {
	
	private DefaultHttpClient client;
	
	public Response execute(UriBuilder uriBuilder, HttpMethod httpMethod, Headers headers, EntityBuilder entityBuilder, EntityReader entityConverter) {

		// The client field is overwritten on each call; close acts on the latest one.
		client = createClient();
		// Built outside the try, so an exception here, such as IllegalArgumentException from
		// URI.create, reaches the caller instead of becoming an error code.
		HttpUriRequest request = buildRequest(uriBuilder, httpMethod, headers, entityBuilder);
		ResponseImpl response = new ResponseImpl();
		HttpResponse httpResponse;
		
		try {
			httpResponse = client.execute(request);

			// headers
			Header[] hs = httpResponse.getAllHeaders();
			for (Header h : hs) {
				response.addHeader(h.getName(), h.getValue());

			}

			HttpEntity entity = httpResponse.getEntity();
			if(entity != null) {
				response.setBody(entityConverter.read(entity));
				// getDebug returns whatever the reader last stored; JsonEntityReader stores text
				// only while ApiRequest.DEBUG is true.
				response.setDebugInfo(entityConverter.getDebug());
			}            
			// Reached only when no exception is thrown, so on failure the status code stays 0, and
			// on success the error code stays 0.
			response.setStatusCode(httpResponse.getStatusLine().getStatusCode());

		} catch (ClientProtocolException e) {
			e.printStackTrace();
			// ClientProtocolException is a subclass of IOException, so it must be caught first to
			// give -100 instead of -200.
			response.setErrorCode(-100);

		} catch (IOException e) {
			e.printStackTrace();
			response.setErrorCode(-200);

		} catch (Exception e) {
			e.printStackTrace();
			// Any other exception, such as a RuntimeException from the reader, gives -300.
			response.setErrorCode(-300);

		}finally {
			close();
		}

		return response;
	}
	
	public DefaultHttpClient createClient() {
		BasicHttpParams params = new BasicHttpParams();
		// 15 seconds to connect, and 10 seconds of socket inactivity before a read fails.
		HttpConnectionParams.setConnectionTimeout(params, 15000); // in ms
		HttpConnectionParams.setSoTimeout(params, 10 * 1000); // in ms
		DefaultHttpClient client = new DefaultHttpClient(params);
		
		return client;
	}
	
    public HttpUriRequest buildRequest(UriBuilder uriBuilder, HttpMethod httpMethod, Headers headers, EntityBuilder entityBuilder) {

        HttpUriRequest httpRequest = null;
        // GET, DELETE and OPTIONS put the query string in the URI; POST and PUT use only the path
        // and leave query parameters to the body builder. A null method throws
        // NullPointerException at the switch.
        switch (httpMethod) {
            case GET: httpRequest = buildGet(uriBuilder, headers); break;
            case POST: httpRequest = buildPost(uriBuilder, headers, entityBuilder); break;
            case PUT: httpRequest = buildPut(uriBuilder, headers, entityBuilder); break;
            case DELETE: httpRequest = buildDelete(uriBuilder, headers); break;
            case OPTIONS: httpRequest = buildOptions(uriBuilder, headers); break;
        }

        return httpRequest;
	}

    public HttpUriRequest buildGet(UriBuilder uriBuilder, Headers headers) {

        HttpGet httpGet = new HttpGet(uriBuilder.getFullUri());       
        applyHeaders(httpGet, headers);

        return httpGet;
    }

    public HttpUriRequest buildPost(UriBuilder uriBuilder, Headers headers, EntityBuilder entityBuilder) {

        HttpPost httpPost = new HttpPost(uriBuilder.getPathUri());        
        applyHeaders(httpPost, headers);

        if (entityBuilder != null) {
            // With the default JsonBodyBuilder this is the query parameters as JSON; a null entity
            // means no body.
            HttpEntity entity = entityBuilder.get(uriBuilder, headers);
            if (entity != null) {
                httpPost.setEntity(entity);
            }
        }

        return httpPost;
    }

    public HttpUriRequest buildPut(UriBuilder uriBuilder, Headers headers, EntityBuilder entityBuilder) {

        HttpPut httpPut = new HttpPut(uriBuilder.getPathUri());
        applyHeaders(httpPut, headers);

        if (entityBuilder != null) {
            HttpEntity entity = entityBuilder.get(uriBuilder, headers);
            if (entity != null) {
                httpPut.setEntity(entity);
            }
        }

        return httpPut;
    }

    public HttpUriRequest buildDelete(UriBuilder uriBuilder, Headers headers) {

        HttpDelete httpDelete = new HttpDelete(uriBuilder.getFullUri());
        applyHeaders(httpDelete, headers);

        return httpDelete;
    }

    public HttpUriRequest buildOptions(UriBuilder uriBuilder, Headers headers) {

        HttpOptions httpOptions = new HttpOptions(uriBuilder.getFullUri());
        applyHeaders(httpOptions, headers);

        return httpOptions;
    }

    private void applyHeaders(HttpUriRequest httpRequest, Headers headers) {

    	if (headers != null) {
    		
	    	int size = headers.size();
	    	if (size > 0) {
	            // Unchecked view: each stored value is assumed to be a String, and a different
	            // type fails with ClassCastException in the loop.
	            Set<Map.Entry<String, List<String>>> entrySet = headers.entrySet();
	            
	            for (Map.Entry<String, List<String>> entry : entrySet) {
	            	
	            	String name = entry.getKey();
	                List<String> headerValues = entry.getValue();
	
	                // Each value becomes its own header line, so Accept [text/json, text/xml]
	                // sends two Accept headers.
	                for (String value : headerValues) {
	                	// set() 會去除相同名稱的值，不允許 header 內容名稱重複
	                	httpRequest.addHeader(name, value);
	                }
	            }  
	    	}
    	}
    }

    public void close() {
        if (client != null) {
            try {
                ClientConnectionManager manager = client.getConnectionManager();
            	if(manager != null) {
            		// Releases the client's connections; an exception here is only printed.
            		manager.shutdown();
            	}
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
