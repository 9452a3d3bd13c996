/*
 * Lazily creates and caches one xUtils DbUtils for the database named localRecord; later calls
 * return the cached instance whatever context they pass.
 */
package com.valrito.common.util;

import android.content.Context;

import com.lidroid.xutils.DbUtils;

/**
 * 缓存数据存储
 */
public class KdbUtils {

    public static DbUtils dbUtils = null;

    public static DbUtils getInstance(Context context) {
        if (dbUtils == null) {
            dbUtils = DbUtils.create(context, "localRecord");
        }
        return dbUtils;
    }
}
