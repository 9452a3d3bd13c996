package com.valrito.u.student.Util;

import android.content.Context;

import com.lidroid.xutils.DbUtils;

/** The app's one xUtils database (its Logs table keeps play logs not yet sent). */
public class MdbUtils {
	private static DbUtils db;

	/**
	 * This is synchronized so two threads cannot create two databases. The first context passed is
	 * the one kept.
	 */
	public static synchronized DbUtils getInstance(Context context) {
		if (db == null) {
			db = DbUtils.create(context);
		}
		return db;
	}
}
