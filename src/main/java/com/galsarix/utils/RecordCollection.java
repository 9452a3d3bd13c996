package com.galsarix.utils;

import com.umeng.analytics.MobclickAgent;
import com.valrito.ContextUtil;

import java.util.HashMap;

/**
 * Records an event with what happened (playback errors and the like) in the analytics.
 */
public class RecordCollection {

    public static void record(String event, String value) {
        HashMap<String, String> map = new HashMap<String, String>();
        // The value is filed under the event's own name as the attribute key.
        map.put(event, value);
        MobclickAgent.onEvent(ContextUtil.getContext(), event, map);
    }
}
