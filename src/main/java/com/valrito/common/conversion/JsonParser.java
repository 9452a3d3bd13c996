/*
 * Parses a JSON object string and returns the raw value stored under one key.
 */
package com.valrito.common.conversion;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonParser {
	public static Object parseOneObject(String json,String name){
		JSONObject admin = null;
		Object str = null;
		try {
			admin = new JSONObject(json);
			str = admin.get(name);
		} catch (JSONException e) {
			// A malformed string or a missing key only prints the trace, so the caller gets null.
			e.printStackTrace();
		}
		return str;
	}
}
