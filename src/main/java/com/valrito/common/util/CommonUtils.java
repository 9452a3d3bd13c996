/*
 * Static helpers that read screen sizes from the context's display metrics and format millisecond
 * times as clock text.
 */
package com.valrito.common.util;

import android.content.Context;

/**
 * Screen sizes and time texts.
 */
public class CommonUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        // The platform's status_bar_height dimen is looked up by name; an id of 0 means it was not
        // found, which gives a height of 0.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** A time in ms as "mm:ss", or "h:mm:ss" from one hour on. */
    public static String formatLongToTimeStr(long millis) {
        // Negative input is clamped to 0. For example, 3,725,000 ms gives h=1, m=2, s=5, so the
        // result is 1:02:05.
        long s = Math.max(0, millis) / 1000;
        long h = s / 3600, m = s / 60 % 60;
        s = s % 60;
        return h > 0 ? String.format("%d:%02d:%02d", h, m, s) : String.format("%02d:%02d", m, s);
    }
}
