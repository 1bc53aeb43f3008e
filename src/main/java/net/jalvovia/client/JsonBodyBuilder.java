/*
 * Sends the URI builder's query parameters as a UTF-8 JSON object body and ignores the headers.
 */
package net.jalvovia.client;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

public class JsonBodyBuilder extends EntityBuilder {
    @Override
    public HttpEntity get(UriBuilder uriBuilder, Headers headers) {

    	StringEntity entity = getStringEntity((new JSONObject(uriBuilder.getQueryParams())).toString());
        return entity;
    }
}
