/*
 * Wraps the app's default SharedPreferences for string values, fetching them on each call. Writes
 * use commit, so they are finished when the method returns.
 */
package tv.buka.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class SharedPreferenceUtils {
    private static final String defaultValue = "";

    // Has
    public static boolean hasString(String key, Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // A key stored with an empty string counts as absent, since getStringForKey also returns
        // the empty default for missing keys.
        return sp.contains(key) && !getStringForKey(key, context).equals(defaultValue);
    }

    // Set
    public static void setString(String key, String value, Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).commit();
    }

    // Get
    public static String getStringForKey(String key, Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, defaultValue);
    }

    // Remove
    public static void removeStringForKey(String key, Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().remove(key).commit();
    }
}
