/*
 * Opens the downloads SQLite database and creates the download-info table on first open, sharing
 * one helper built on the application context.
 */
package com.galsarix.download.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBOpenHelper extends SQLiteOpenHelper {
	private static DBOpenHelper sInstatnce;
	private final static int VERSION = 1;
	private final static String DBNAME = "gxb.db";

	/**
	 * Every getInstance call replaces this, so deleteDB uses whichever context was passed last.
	 */
	private static Context mContext;

	public DBOpenHelper(Context context) {
		super(context, DBNAME, null, VERSION);
	}

	public static DBOpenHelper getInstance(Context context) {
		mContext = context;
		if (sInstatnce == null) {
			// Only the first call builds the helper; later calls return it whatever context they
			// pass.
			sInstatnce = new DBOpenHelper(mContext.getApplicationContext());
		}
		return sInstatnce;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(DBCommon.DownloadColumns.CREATE_TABLE_DOWNLOADINFO);
	}

	public void deleteDB() {
		mContext.deleteDatabase(DBNAME);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
