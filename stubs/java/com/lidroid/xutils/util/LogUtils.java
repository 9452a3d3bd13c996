package com.lidroid.xutils.util;

import android.util.Log;

/**
 * Stand-in for xUtils 2's LogUtils: writes to android.util.Log under the tag "xUtils".
 */
public class LogUtils {

    public static void e(String msg, Throwable tr) {
        // The tag is fixed here; xUtils 2 builds it from the calling class, method and line.
        Log.e("xUtils", msg, tr);
    }
}
