/*
 * Reads a reply body as text, inflating it first when Content-Encoding mentions gzip, then parses
 * it into a JSONObject. Short, unparsable or unreadable bodies give null.
 */
package net.jalvovia.client;

import java.io.IOException;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.ParseException;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonEntityReader extends EntityReader {
	
	@Override
	public Object read(HttpEntity entity) {
		return parseJson(entity);
	}
	
	public JSONObject parseJson(HttpEntity entity) {	
		HttpEntity input = entity;
		Header encoding = input.getContentEncoding();
		
		if (encoding != null && encoding.getValue() != null && encoding.getValue().contains(ENCODING_GZIP)) {
			input = new GzipEntity(input);
		}
		
		try {
			// UTF-8 applies only when the entity declares no charset of its own.
			String strResult = EntityUtils.toString(input, "UTF-8");
			
			if (ApiRequest.DEBUG) {
				debug = strResult;
			}

			// Fewer than 3 characters gives null, so "{}" returns null rather than an empty
			// JSONObject; a JSON array throws JSONException and also ends as null.
			if (strResult != null && strResult.length() >= 3) {
				return new JSONObject(strResult);

			} else {
				return null;
			}
			
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} 
		
		return null;
	}
}
