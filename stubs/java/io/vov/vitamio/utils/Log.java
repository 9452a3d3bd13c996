package io.vov.vitamio.utils;

/**
 * Stand-in for Vitamio's logger (the Vitamio library can't be had here): writes to Android's log.
 */
public class Log {

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }
}
