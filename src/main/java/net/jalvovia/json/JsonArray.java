/*
 * Wraps an org.json JSONArray. JsonObject.unwrap converts values going in, and the getters wrap
 * nested objects coming out.
 */
package net.jalvovia.json;

import org.json.JSONArray;

/**
 * A JSON array over org.json; getters answer null for a missing or null element.
 */
public class JsonArray {
	final JSONArray array;

	public JsonArray() {
		array = new JSONArray();
	}

	JsonArray(JSONArray array) {
		this.array = array;
	}

	public JsonArray add(Object value) {
		array.put(JsonObject.unwrap(value));
		return this;
	}

	public int length() {
		return array.length();
	}

	public String getString(int index) {
		// isNull is true past the end or for JSON null; other values are turned to text, so 5
		// gives "5".
		return array.isNull(index) ? null : array.optString(index);
	}

	public JsonObject getObject(int index) {
		// An element that is not an object also gives null.
		return array.optJSONObject(index) == null ? null : new JsonObject(array.optJSONObject(index));
	}

	@Override
	public String toString() {
		return array.toString();
	}
}
