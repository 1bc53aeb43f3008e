/*
 * Reads a response entity as UTF-8 text and parses it into a JsonObject, returning null when
 * reading or parsing fails.
 */
package com.fw.api;

import net.jalvovia.json.JsonException;
import net.jalvovia.json.JsonObject;

import java.io.IOException;

import net.jalvovia.client.ApiRequest;
import net.jalvovia.client.EntityReader;
import net.jalvovia.client.GzipEntity;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.ParseException;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class EntityReaderImplJSON extends EntityReader {
	
	@Override
	public JsonObject read(HttpEntity entity) {
		Header encoding = entity.getContentEncoding();
		// Gzip bodies, which create requests through acceptEncoding, must be unwrapped before the
		// text is read.
		if (encoding != null && encoding.getValue() != null && encoding.getValue().contains("gzip"))
			entity = new GzipEntity(entity);
		String value = null;
		try {
	        value = EntityUtils.toString(entity, HTTP.UTF_8);
	        if(ApiRequest.DEBUG)
	        	debug = value;
			return new JsonObject(value);
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (JsonException e) {
			e.printStackTrace();			
        } catch (IOException e) {
        	e.printStackTrace();			
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			System.runFinalization();
			System.exit(0);
		}
		return null;
	}
}
