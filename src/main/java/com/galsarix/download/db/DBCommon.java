/*
 * Holds the column names, a full projection and the CREATE statement for the download-info table,
 * plus the content URI that clients pass to the provider. The provider registers the same
 * authority and table name with its URI matcher. The open helper runs the CREATE statement when
 * the database is first made. Names here, in the projection and in the SQL text must therefore
 * stay in step.
 */
package com.galsarix.download.db;

import android.net.Uri;

public class DBCommon {

	/**
	 * Private parent interface, so the authority and row-id column reach other code only through
	 * DownloadColumns.
	 */
	private interface BaseColumns {

		String AUTHORITY = "com.valrito.u.student";
		String _ID = "_id";
	}

	public interface DownloadColumns extends BaseColumns {
		String UID = "uId";
		String CLASSID = "classId";
		String CLASSNAME = "className";
		String UNITID = "unitId";
		String UNITNAME = "unitName";
		String ITEMID = "itemId";
		String ITEMNAME = "itemName";
		String CHAPTERID = "chapterId";
		String CHAPTERNAME = "chapterName";
		String FILENAME = "fileName";
		String FILESIZE = "fileSize";
		String DOWNLOADSIZE = "downloadSize";
		String DOWNLOADURL = "downloadUrl";
		String DOWNLOADPATH = "downloadPath";
		String ISDOWNLOADOVER = "isDownloadOver";
		String UNITINDEX = "unitIndex";
		String CHAPTERINDEX = "chapterIndex";
		String FILETYPE = "filetype";
		String VIDEOSRT = "videosrt";
		String STATE = "state";
		String PROGRESS = "progress";
		String VIDEONAME = "videoName";
		/**
		 * The CREATE statement declares this column VARCHAR with default 0, so a row inserted
		 * without a token stores 0.
		 */
		String TOKEN = "token";


		/**
		 * Built from the same authority and table name that the provider's matcher accepts; any
		 * other path makes provider calls fail.
		 */
		public static final Uri CONTENT_URI_DOWNLOADINFO = Uri.parse("content://com.valrito.u.student/"+ GxbContentProvider.DOWNLOADINFO_TABLE_NAME);

		/**
		 * Lists every column of the CREATE statement, in table order, including _id.
		 */
		String projects[] = { _ID, UID, CLASSID, CLASSNAME, UNITID, UNITNAME, ITEMID,
				ITEMNAME, CHAPTERID, CHAPTERNAME, FILENAME, FILESIZE, DOWNLOADSIZE,
				DOWNLOADURL, DOWNLOADPATH,ISDOWNLOADOVER, UNITINDEX, CHAPTERINDEX,
				 FILETYPE, VIDEOSRT, STATE, PROGRESS, VIDEONAME, TOKEN};

		/**
		 * 下载信息表创建表语句
		 */
		String CREATE_TABLE_DOWNLOADINFO = "CREATE TABLE IF NOT EXISTS "
				+ GxbContentProvider.DOWNLOADINFO_TABLE_NAME
				+ " ( _id INTEGER PRIMARY KEY AUTOINCREMENT , uId INTEGER , classId VARCHAR , className VARCHAR , unitId VARCHAR , "
				+ "unitName VARCHAR , itemId VARCHAR , itemName VARCHAR , chapterId INTEGER , chapterName VARCHAR , "
				+ "fileName VARCHAR , fileSize LONG , downloadSize LONG , downloadUrl VARCHAR , downloadPath VARCHAR , "
				+ "isDownloadOver INTEGER , unitIndex INTEGER , chapterIndex INTEGER , "
				+ "filetype VARCHAR , videosrt VARCHAR , state INTEGER , progress FLOAT , videoName VARCHAR , token VARCHAR default 0)";
	}

}
