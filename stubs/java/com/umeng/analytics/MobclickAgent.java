package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Umeng's analytics SDK (no such library is served here): events and page views are
 * recorded in this process instead of being sent; online config parameters are empty.
 */
public class MobclickAgent {

    /** What was recorded, oldest first: "event:NAME", "page:NAME", "resume", "pause". */
    public static final List<String> recorded = Collections.synchronizedList(new ArrayList<String>());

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

    public static void updateOnlineConfig(Context context) {
    }

    /** No online config server is reached, so no parameter is set. */
    public static String getConfigParams(Context context, String key) {
        return "";
    }
}
