/*
 * Wraps one shared Gson: parseJson serializes any object, and parseObject builds an instance of
 * the given class from JSON.
 */
package com.valrito.u.student.Util;

import com.google.gson.Gson;

/** JSON of request bodies and replies. */
public class MjsonUtils {
	private static final Gson gson = new Gson();

	public static String parseJson(Object object) {
		return gson.toJson(object);
	}

	public static <T> T parseObject(String json, Class<T> classz) {
		return gson.fromJson(json, classz);
	}
}
