/*
 * Provides one shared LocalStorage plus a static xUtils DbUtils database, and static helpers over
 * shared preferences for video playback position, video and view sizes, and a 3G permission flag.
 * sharedInstance and getInstance return the same singleton. Only getInstance creates the DbUtils,
 * and only when it is the first to create the singleton, so getOrderDb returns null unless
 * getInstance ran first. Each preference helper fetches the preferences through ContextUtil's
 * context and writes with commit, which blocks until the write is saved.
 */
package com.valrito.common.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.valrito.ContextUtil;
import com.lidroid.xutils.DbUtils;

import java.util.ArrayList;

/**
 * Keeps an id list in memory and reads and writes the "com.valrito.preferences" shared
 * preferences.
 */
public class LocalStorage {

    /**
     * Starts empty; setIds replaces this reference rather than copying the list.
     */
    private ArrayList<Long> ids = new ArrayList<Long>();
    private static LocalStorage singleton;

    private LocalStorage() {
    }

    public static LocalStorage sharedInstance() {
        if (singleton == null) {
            singleton = new LocalStorage();
        }
        return singleton;
    }

    /**
     * Returns the live list, not a copy, so changes made by callers change the shared state.
     */
    public ArrayList<Long> getIds() {
        return ids;
    }

    public void setIds(ArrayList<Long> ids) {
        this.ids = ids;
    }

    /*-------------------------   sqlite - single instance-------------------------------*/
    private static DbUtils db;

    /**
     * If sharedInstance ran first, singleton is already set, so the DbUtils is never created and
     * mContext goes unused.
     */
    public static LocalStorage getInstance(Context mContext) {
        synchronized (LocalStorage.class) {
            if (singleton == null) {
                db = DbUtils.create(mContext);
                singleton = new LocalStorage();
            }
        }
        return singleton;
    }

    public static DbUtils getOrderDb() {
        return db;
    }

    /**
     * Writes the four playback values in one editor commit, overwriting any earlier values.
     */
    public static void storagePlayInfo(int from_where, String url, int time, int total_length) {
        SharedPreferences appPrefs = ContextUtil.getContext().getSharedPreferences(
                "com.valrito.preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = appPrefs.edit();
        editor.putInt("FROM_WHERE", from_where);
        editor.putString("VIDEO_URL", url);
        editor.putInt("VIDEO_PLAYED_TIME", time);
        editor.putInt("VIDEO_LENGTH", total_length);
        editor.commit();
    }

    public static void storageVideowh(int video_width, int video_height, int view_width, int view_height) {
        SharedPreferences appPrefs = ContextUtil.getContext().getSharedPreferences(
                "com.valrito.preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = appPrefs.edit();
        editor.putInt("P_VIDEO_WIDTH", video_width);
        editor.putInt("P_VIDEO_HEIGHT", video_height);
        editor.putInt("P_VIDEO_VIEW_WIDTH", view_width);
        editor.putInt("P_VIDEO_VIEW_HEIGHT", view_height);
        editor.commit();
    }

    /**
     * Checks only the width key, since storageVideowh always writes all four keys together.
     */
    public static boolean isExistVideowh() {
        SharedPreferences appPrefs = ContextUtil.getContext().getSharedPreferences(
                "com.valrito.preferences", Context.MODE_PRIVATE);
        return appPrefs.contains("P_VIDEO_WIDTH");
    }

    //没有"IS_ALLOWED_3G"时写入false
    public static void isExistIsAllowed3G() {
        SharedPreferences appPrefs = ContextUtil.getContext().getSharedPreferences(
                "com.valrito.preferences", Context.MODE_PRIVATE);
        boolean flag = appPrefs.contains("IS_ALLOWED_3G");
        // Writing false here makes the key exist, so later calls do nothing and a stored true is
        // never overwritten.
        if (!flag) {
            boolean isAllowed = false;
            storageIsAllowed3G(isAllowed);
        }
    }

    public static void storageIsAllowed3G(boolean isAllowed3G) {
        SharedPreferences appPrefs = ContextUtil.getContext().getSharedPreferences(
                "com.valrito.preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = appPrefs.edit();
        editor.putBoolean("IS_ALLOWED_3G", isAllowed3G);
        editor.commit();
    }

    public static boolean getIsAllowed3G() {
        SharedPreferences appPrefs = ContextUtil.getContext().getSharedPreferences(
                "com.valrito.preferences", Context.MODE_PRIVATE);
        // Returns false when the key was never written.
        return appPrefs.getBoolean("IS_ALLOWED_3G", false);
    }
}
