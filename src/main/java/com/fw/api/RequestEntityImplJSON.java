/*
 * Builds the request body by turning the client's query parameters into one JSON object and
 * sending its string form.
 */
package com.fw.api;

import net.jalvovia.json.JsonObject;

import net.jalvovia.client.Headers;
import net.jalvovia.client.EntityBuilder;
import net.jalvovia.client.UriBuilder;

import org.apache.http.HttpEntity;

public class RequestEntityImplJSON extends EntityBuilder {

	@Override
	public HttpEntity get(UriBuilder qs, Headers headers) {
		final JsonObject json = new JsonObject(qs.getQueryParams());
		return getStringEntity(json.toString());
	}
}
