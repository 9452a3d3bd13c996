/*
 * Holds the fields of one download that DownloadManager fills in addNewDownload and that its
 * ManagerCallBack changes and writes back to the database on each event. The setters and the two
 * auto flags are package-private, so only code in this package changes them; other code reads
 * through the public getters.
 */
package com.valrito.common.download;

import com.lidroid.xutils.http.HttpHandler;

import java.io.File;

/**
 * One download, kept in the database: what is fetched (key userId_courseId_classId_videoId, url,
 * title, cover), where it goes, how far it got and its state. The handler of a running download
 * is not stored.
 */
public class DownloadInfo {

    private long id;
    /**
     * Split on "_" by DownloadManager.getDownloadInfoByCourseId, which matches only keys of
     * exactly four parts, comparing the second (course id) and the fourth (video id).
     */
    private String key;
    private String className;
    private String downloadUrl;
    private String coverImage;
    private String fileName;
    private String fileSavePath;
    /**
     * Bytes received so far; set on each onLoading call and, on success, to the length of the
     * finished file.
     */
    private long progress;
    private long fileLength;
    private boolean autoResume;
    private boolean autoRename;
    /**
     * Starts as WAITING when added, then follows the callback events: STARTED, LOADING, CANCELLED,
     * SUCCESS or FAILURE.
     */
    private HttpHandler.State state;
    /**
     * Set by DownloadManager.start to the handler that HttpUtils.download returns.
     */
    private transient HttpHandler<File> handler;

    public String getKey() {
        return key;
    }

    void setKey(String key) {
        this.key = key;
    }

    public String getClassName() {
        return className;
    }

    void setClassName(String className) {
        this.className = className;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    void setCoverImage(String coverImage) {
        this.coverImage = coverImage;
    }

    public String getFileName() {
        return fileName;
    }

    void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileSavePath() {
        return fileSavePath;
    }

    void setFileSavePath(String fileSavePath) {
        this.fileSavePath = fileSavePath;
    }

    public long getProgress() {
        return progress;
    }

    void setProgress(long progress) {
        this.progress = progress;
    }

    public long getFileLength() {
        return fileLength;
    }

    void setFileLength(long fileLength) {
        this.fileLength = fileLength;
    }

    boolean isAutoResume() {
        return autoResume;
    }

    void setAutoResume(boolean autoResume) {
        this.autoResume = autoResume;
    }

    boolean isAutoRename() {
        return autoRename;
    }

    void setAutoRename(boolean autoRename) {
        this.autoRename = autoRename;
    }

    public HttpHandler.State getState() {
        return state;
    }

    void setState(HttpHandler.State state) {
        this.state = state;
    }

    public HttpHandler<File> getHandler() {
        return handler;
    }

    void setHandler(HttpHandler<File> handler) {
        this.handler = handler;
    }
}
