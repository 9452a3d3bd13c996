package com.galsarix.download.model;

/**
 * Carries summary figures for a downloads view: task count, three size totals, free storage and
 * current speed. Sizes are numeric while free space and speed arrive as preformatted strings. No
 * arithmetic happens here, so every value is exactly what a caller set.
 */
public class DownloadManagerModel {

    private int allTaskNum;             //任务数目
    private long totalFileSize;         //文件总大小
    private long curFileSize;           //当前下载文件总大小
    private long finishedFileSize;      //已下载总文件大小
    private String availableSize;       //手机剩余存储空间
    private String netSpeed;            //当前下载网速

    public int getAllTaskNum() {
        return allTaskNum;
    }

    public void setAllTaskNum(int allTaskNum) {
        this.allTaskNum = allTaskNum;
    }

    public long getTotalFileSize() {
        return totalFileSize;
    }

    public void setTotalFileSize(long totalFileSize) {
        this.totalFileSize = totalFileSize;
    }

    public long getCurFileSize() {
        return curFileSize;
    }

    public void setCurFileSize(long curFileSize) {
        this.curFileSize = curFileSize;
    }

    public long getFinishedFileSize() {
        return finishedFileSize;
    }

    public void setFinishedFileSize(long finishedFileSize) {
        this.finishedFileSize = finishedFileSize;
    }

    /**
     * An int overload that widens to long; Java chooses it for int arguments and the long version
     * for long arguments, with the same stored result.
     */
    public void setFinishedFileSize(int finishedFileSize) {
        this.finishedFileSize = finishedFileSize;
    }

    public String getAvailableSize() {
        return availableSize;
    }

    public void setAvailableSize(String availableSize) {
        this.availableSize = availableSize;
    }

    public String getNetSpeed() {
        return netSpeed;
    }

    public void setNetSpeed(String netSpeed) {
        this.netSpeed = netSpeed;
    }
}
