/*
 * Mimics a familiar tag-and-level logging API but sends everything to standard output. Each v, d,
 * i, w and e overload prints one line holding only the message, with the text "null" printed when
 * the message is null. Tags and throwables are accepted but ignored by every overload that also
 * takes a message. The one exception is w(tag, Throwable), which prints the throwable's toString.
 * No state is shared between calls, so they can be made in any order from any caller.
 */
package com.galsarix.srt.utils;

public class Log{

    public static final boolean DEBUG = true;

    public static int VERBOSE = 2;


    /**
     * Gets its output by printing msg as is, or the literal word null when msg is null, followed
     * by a line break.
     */
    public static void v(String msg) {
        String text = msg;
        if (msg == null)
            text = "null";
        System.out.println(text);
    }

    /**
     * The tag is dropped, so this line looks the same as one from v(msg); the other levels behave
     * the same way, and level is not visible in the output either.
     */
    public static void v(String tag, String msg) {
        String text = msg;
        if (msg == null)
            text = "null";
        System.out.println(text);
    }

    public static void e(String msg) {
        String text = msg;
        if (msg == null)
            text = "null";
        System.out.println(text);
    }

    public static void e(String tag, String msg) {
        String text = msg;
        if (msg == null)
            text = "null";
        System.out.println(text);
    }

    /**
     * Only the message line appears; the throwable's type, message and stack trace are not
     * printed.
     */
    public static void e(String tag, String msg, Throwable tr) {
        String text = msg;
        if (msg == null)
            text = "null";
        System.out.println(text);
    }

    public static void i(String msg) {
        String text = msg;
        if (msg == null)
            text = "null";
        System.out.println(text);
    }

    public static void i(String tag, String msg) {
        String text = msg;
        if (msg == null)
            text = "null";
        System.out.println(text);
    }

    public static void i(String tag, String msg, Throwable tr) {
        String text = msg;
        if (msg == null)
            text = "null";
        System.out.println(text);
    }

    public static void d(String msg) {
        String text = msg;
        if (msg == null)
            text = "null";
        System.out.println(text);
    }

    public static void d(String tag, String msg) {
        String text = msg;
        if (msg == null)
            text = "null";
        System.out.println(text);
    }

    public static void d(String tag, String msg, Throwable tr) {
        String text = msg;
        if (msg == null)
            text = "null";
        System.out.println(text);
    }

    public static void w(String msg) {
        String text = msg;
        if (msg == null)
            text = "null";
        System.out.println(text);
    }

    public static void w(String tag, String msg) {
        String text = msg;
        if (msg == null)
            text = "null";
        System.out.println(text);
    }

    /**
     * Prints the throwable's toString instead of a message and never substitutes "null", so t must
     * be non-null or the call itself throws.
     */
    public static void w(String tag, Throwable t) {
        System.out.println(t.toString());
    }

    public static void w(String tag, String msg, Throwable tr) {
        String text = msg;
        if (msg == null)
            text = "null";
        System.out.println(text);
    }

	/**
	 * Returns true for any tag and level, so code guarded by this check always runs.
	 */
	public static boolean isLoggable(String tag, int level) {
		return true;
	}
}
