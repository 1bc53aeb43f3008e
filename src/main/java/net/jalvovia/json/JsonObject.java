/*
 * Wraps an org.json JSONObject that JsonArray also reaches inside the package. When storing,
 * unwrap turns nested wrappers back into raw org.json values. When reading, the getters build new
 * wrappers around nested values, so two reads of the same member give distinct wrapper objects
 * over the same data.
 */
package net.jalvovia.json;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A JSON object over org.json. The getters answer null (0 for getInt) for a missing or null member
 * instead of throwing.
 */
public class JsonObject {
	final JSONObject json;

	public JsonObject() {
		json = new JSONObject();
	}

	JsonObject(JSONObject json) {
		this.json = json;
	}

	public JsonObject(String text) throws JsonException {
		try {
			json = new JSONObject(text);
		} catch (JSONException e) {
			// Parse errors surface as the checked JsonException.
			throw new JsonException(e);
		}
	}

	/** Each entry becomes a member; JsonObject and JsonArray values are nested as they are. */
	public JsonObject(Map<String, ?> map) {
		json = new JSONObject();
		for (Map.Entry<String, ?> entry : map.entrySet()) {
			put(entry.getKey(), entry.getValue());
		}
	}

	public JsonObject put(String name, Object value) {
		try {
			json.put(name, unwrap(value));
		} catch (JSONException e) {
			// org.json rejects values such as a null name or a NaN number; these become an
			// unchecked IllegalArgumentException, so put can still chain.
			throw new IllegalArgumentException(e);
		}
		return this;
	}

	static Object unwrap(Object value) {
		if (value instanceof JsonObject)
			return ((JsonObject) value).json;
		if (value instanceof JsonArray)
			return ((JsonArray) value).array;
		// Other values go through JSONObject.wrap, which converts collections, maps and arrays to
		// their org.json forms.
		return JSONObject.wrap(value);
	}

	public boolean isNull(String name) {
		return json.isNull(name);
	}

	public String getString(String name) {
		// Members that are not strings come back as text, for example 5 as "5".
		return json.isNull(name) ? null : json.optString(name);
	}

	public int getInt(String name) {
		// optInt also coerces numeric strings, so "7" gives 7; anything non-numeric gives 0.
		return json.optInt(name);
	}

	public JsonArray getArray(String name) {
		return json.optJSONArray(name) == null ? null : new JsonArray(json.optJSONArray(name));
	}

	public JsonObject getObject(String name) {
		return json.optJSONObject(name) == null ? null : new JsonObject(json.optJSONObject(name));
	}

	@Override
	public String toString() {
		return json.toString();
	}
}
