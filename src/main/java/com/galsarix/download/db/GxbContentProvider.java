/*
 * Exposes the download-info table to content resolvers. Each operation matches the URI against the
 * single registered table path, opens the database through the shared helper and runs the matching
 * SQLite call. Failures, unmatched URIs included, are caught and printed rather than thrown.
 * Callers then get null, zero or the unchanged URI. Delete and update notify observers only when
 * at least one row changed.
 */
package com.galsarix.download.db;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.support.annotation.Nullable;

public class GxbContentProvider extends ContentProvider {
	private static final int DOWNLOADINFO = 1;
	public static String DOWNLOADINFO_TABLE_NAME = "downloadinfo";

	private DBOpenHelper mOpenHelper;

	private static final UriMatcher sURLMatcher = new UriMatcher(UriMatcher.NO_MATCH);

	static {
		// Only the bare table path is registered; a URI with an id or any other path gives
		// NO_MATCH and reaches the default branch.
		sURLMatcher.addURI(DBCommon.DownloadColumns.AUTHORITY, DOWNLOADINFO_TABLE_NAME, DOWNLOADINFO);
	}

	@Override
	public boolean onCreate() {
		// Uses the same singleton helper that other code gets from getInstance.
		mOpenHelper = DBOpenHelper.getInstance(getContext());
		return false;
	}

	@Nullable
	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		SQLiteDatabase db = null;
		Cursor c = null;
		int match = sURLMatcher.match(uri);
		try {
			db = mOpenHelper.getReadableDatabase();

			switch (match) {

				case DOWNLOADINFO:
					c = db.query(DOWNLOADINFO_TABLE_NAME, projection, selection, selectionArgs, null, null, null);
					break;

				default:
					// The catch below also takes this exception, so an unknown URI yields a null
					// cursor instead of a thrown error.
					throw new IllegalArgumentException("Unknown URL " + uri);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return c;
	}

	@Nullable
	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Nullable
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long rowID;
		Uri insertUri = uri;
		if (values != null) {
			SQLiteDatabase db;
			try {
				db = mOpenHelper.getWritableDatabase();
				int match = sURLMatcher.match(uri);
				switch (match) {
					case DOWNLOADINFO:
						rowID = db.insert(DOWNLOADINFO_TABLE_NAME, null, values);
						// Appends the new row id, e.g. row 7 gives the table URI with /7. When
						// SQLite insert fails it returns -1, so the URI ends in -1. Null values,
						// no match or an exception return the incoming URI unchanged.
						insertUri = Uri.withAppendedPath(uri, rowID + "");
						break;
					default:
						throw new IllegalArgumentException("Unknown URL " + uri);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return insertUri;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int count = 0;
		SQLiteDatabase db;
		int match = sURLMatcher.match(uri);
		try {
			db = mOpenHelper.getWritableDatabase();
			switch (match) {
				case DOWNLOADINFO:
					count = db.delete(DOWNLOADINFO_TABLE_NAME, selection, selectionArgs);
					break;
				default:
					throw new IllegalArgumentException("Unknown URL " + uri);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (count > 0) {
			// The notify URI carries the deleted row count, e.g. 3 rows gives the table URI with
			// /3. Only observers registered for descendants of the table URI hear it.
			Uri notify = Uri.withAppendedPath(uri, count + "");
			getContext().getContentResolver().notifyChange(notify, null);
		}

		return count;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		int count = 0;
		SQLiteDatabase db;
		int match = sURLMatcher.match(uri);
		try {
			db = mOpenHelper.getWritableDatabase();

			switch (match) {
				case DOWNLOADINFO:
					count = db.update(DOWNLOADINFO_TABLE_NAME, values, selection, selectionArgs);
					break;
				default:
					throw new IllegalArgumentException("Unknown URL " + uri);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 应用内部数据库变化 通知
		if (count > 0) {
			// The same count-suffixed notify URI as delete, so observers cannot tell an update
			// from a delete by the URI alone.
			Uri notify = Uri.withAppendedPath(uri, count + "");
			getContext().getContentResolver().notifyChange(notify, null);
		}

		return count;
	}

}
