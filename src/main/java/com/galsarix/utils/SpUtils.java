package com.galsarix.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.valrito.ContextUtil;

/**
 * Flags kept across starts (per-chapter seek and speed permissions, dialogs not to show again).
 */
public class SpUtils {

    private static SharedPreferences prefs() {
        // All flags share the private file gxb_flags. The Application must have run onCreate
        // first, or the context is null.
        return ContextUtil.getContext().getSharedPreferences("gxb_flags", Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        // apply writes to disk in the background, but reads right after already see the new value.
        prefs().edit().putBoolean(key, value).apply();
    }
}
