/*
 * Video node subclass whose hooks do nothing before a local delete and, after a successful
 * download, only query isDownloadOver.
 */
package com.galsarix.download.model;

import android.content.Context;

public class DownloadVideoNode extends DownloadCourseNode {

	public DownloadVideoNode(Context context) {
		super(context);
	}

	@Override
	protected void preDeleteFileFromLocal(String localPath, String folder) {

	}

	@Override
	protected void afterDownloadSuccess(String url, String localPath) {
		isDownloadOver();
	}

}
