package com.galsarix.download.model;

/**
 * Callback contract for a download's lifecycle; each method receives the affected course node, and
 * errorDownload also receives an error text.
 */
public interface DownloadListener {
	/**
	 * 更新下载进度
	 */
	public void updateProcess(DownloadCourseNode courseNode);

	/**
	 * 预下载
	 */
	public void preDownload(DownloadCourseNode node);

	/**
	 * 完成下载
	 */
	public void finishDownload(DownloadCourseNode node);
	
	/**
	 * 下载出错
	 */
	public void errorDownload(DownloadCourseNode node, String error);
}
