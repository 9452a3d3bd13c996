package com.valrito.u.student.Util;

import android.util.Log;

/** Log output of the student app under one tag. */
public class MlogUtils {
	private static final String TAG = "student";

	public static void e(String s) {
		// String.valueOf turns a null message into "null", because Log rejects a null message.
		Log.e(TAG, String.valueOf(s));
	}

	public static void e(String tag, String s) {
		Log.e(tag, String.valueOf(s));
	}

	public static void i(String s) {
		Log.i(TAG, String.valueOf(s));
	}
}
