package com.umeng.analytics;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

/**
 * Stand-in for Umeng's analytics SDK (no such library is served here): events and page views are
 * recorded in this process instead of being sent; the online config parameters are fetched from the
 * stand-in server (standin.UmengApi) and kept in the app's SharedPreferences.
 */
public class MobclickAgent {

    /** What was recorded, oldest first: "event:NAME", "page:NAME", "resume", "pause". */
    public static final List<String> recorded = Collections.synchronizedList(new ArrayList<String>());

    private static final String CONFIG_URL = "https://umeng.example/config";
    private static final String KEPT = "umeng_online_config";

    public static void onEvent(Context context, String eventId) {
        recorded.add("event:" + eventId);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
        recorded.add("event:" + eventId + map);
    }

    public static void onPageStart(String page) {
        recorded.add("page:" + page);
    }

    public static void onPageEnd(String page) {
        recorded.add("pageEnd:" + page);
    }

    public static void onResume(Context context) {
        recorded.add("resume");
    }

    public static void onPause(Context context) {
        recorded.add("pause");
    }

    /** Fetches the parameters on a background thread and keeps them; a failed fetch keeps the old ones. */
    public static void updateOnlineConfig(Context context) {
        final SharedPreferences kept = context.getApplicationContext().getSharedPreferences(KEPT, Context.MODE_PRIVATE);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try (Scanner in = new Scanner(new URL(CONFIG_URL).openStream(), "UTF-8")) {
                    JSONObject params = new JSONObject(in.useDelimiter("\\A").next());
                    SharedPreferences.Editor editor = kept.edit().clear();
                    for (Iterator<String> keys = params.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        editor.putString(key, params.getString(key));
                    }
                    editor.commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /** The parameter as last fetched, "" when none was. */
    public static String getConfigParams(Context context, String key) {
        return context.getApplicationContext().getSharedPreferences(KEPT, Context.MODE_PRIVATE).getString(key, "");
    }
}
