/*
 * Writes error-level messages to the Android log under tag, and only while the public debug flag
 * is true.
 */
package com.valrito.common.util;

import android.util.Log;

public class LogUtil {

	public static boolean debug = true;
	public static String tag = "MYTAG";

	public static void e(String msg) {
		if(debug) {
			Log.e(tag, msg);
		}
	}

}
