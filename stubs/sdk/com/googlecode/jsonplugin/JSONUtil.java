/* Stand-in for the JSON plugin's JSONUtil (not available here): parses with org.json and turns
 * objects into HashMaps, arrays into ArrayLists and JSON null into null. Called members only. */
package com.googlecode.jsonplugin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class JSONUtil {

	public static Object deserialize(String json) throws JSONException {
		return convert(new JSONTokener(json).nextValue());
	}

	private static Object convert(Object value) {
		if (value == JSONObject.NULL) {
			return null;
		}
		if (value instanceof JSONObject) {
			JSONObject object = (JSONObject) value;
			HashMap<String, Object> map = new HashMap<String, Object>();
			for (Iterator<String> keys = object.keys(); keys.hasNext();) {
				String key = keys.next();
				map.put(key, convert(object.opt(key)));
			}
			return map;
		}
		if (value instanceof JSONArray) {
			JSONArray array = (JSONArray) value;
			ArrayList<Object> list = new ArrayList<Object>();
			for (int i = 0; i < array.length(); i++) {
				list.add(convert(array.opt(i)));
			}
			return list;
		}
		return value;
	}
}
