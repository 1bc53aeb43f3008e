/*
 * Builds request URIs from a base URI by appending ordered path segments and an ordered query
 * string. getPathUri gives the base plus the path, used for POST and PUT, and getFullUri adds the
 * query for the other methods. The query map itself is exposed for body builders such as
 * JsonBodyBuilder.
 */
package net.jalvovia.client;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class UriBuilder {
	
    private URI baseUri;
    private List<String> pathSegments = new ArrayList<String>();
    /**
     * Insertion-ordered; a repeated name keeps its first position but takes the latest value.
     */
    private LinkedHashMap<String, Object> queryParams = new LinkedHashMap<String, Object>();
    
    public UriBuilder(URI _baseUri) {
    	this.baseUri = _baseUri;
    }
    
    public void addPathSegment(String pathSegment) {
        pathSegments.add(pathSegment);
	}	
	
    public void addQueryParam(String name, Object value) {
        queryParams.put(name, value);
    }
    
    public URI getBaseUri() {
		return baseUri;
	}
    
    public URI getPathUri() {
        String basePath = getBaseUri().toString();
        return URI.create(basePath + buildPath());
    }
    
    public URI getFullUri() {

        String basePath = getBaseUri().toString();

        return URI.create(basePath + buildPathAndQuery());
    }    

    // <API_ROOT>[/path/segments][?queries]
    // http://localhost:8080/demo/hello?name1=value1&name2=value2
    private String buildPathAndQuery() {

        StringBuilder builder = new StringBuilder(buildPath());

        String queryString = buildQueryString();
        // Empty when there are no parameters, so no "?" is added.
        if (queryString != null && queryString.length() > 0) {
            builder.append("?").append(queryString);
        }

        return builder.toString();
    }  

    private String buildPath() {

        if (pathSegments != null && pathSegments.size() > 0) {
            StringBuilder builder = new StringBuilder();

            Iterator<String> itr = pathSegments.iterator();
            while (itr.hasNext()) {
                // Example: "my file+1" encodes to "my+file%2B1" and then becomes "my%20file%2B1",
                // so a literal plus stays encoded.
                try {
                    // Each segment is percent-encoded in UTF-8; a slash still separates levels, as
                    // callers pass paths such as "log/appactive".
                    builder.append("/").append(URLEncoder.encode(itr.next(), "utf-8")
                            .replace("+", "%20").replace("%2F", "/"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            return builder.toString();

        } else {
            return "";
        }
    }
    
    public String buildQueryString() {

        if(queryParams != null && queryParams.size() > 0) {
            StringBuilder builder = new StringBuilder();

            Set entrySet = queryParams.entrySet();
            Iterator iter = entrySet.iterator();

            int index = 0;
            while(iter.hasNext()) {

                Map.Entry<String, Object> entry = (Map.Entry<String, Object>)iter.next();

                // index only decides whether a leading "&" is needed.
                if(index > 0) {
                    builder.append("&");
                }

                try {
                    // UTF8 编码
                    String origin = entry.getValue().toString();
                    // Only the value is encoded, in form style, so "a b&c" becomes "a+b%26c";
                    // names are appended as given, and a null value throws NullPointerException.
                    String encodedValue = URLEncoder.encode(origin, "utf-8");

                    builder.append(entry.getKey()).append("=").append(encodedValue);

                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                index++;
            }

            return builder.toString();

        } else {
            return "";
        }     
    }
    
    public LinkedHashMap<String,Object> getQueryParams() {
		// Returns the live map, not a copy; JsonBodyBuilder reads it to build the body.
		return queryParams;
	}
}
