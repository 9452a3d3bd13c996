/*
 * Holds one chapter download's values as plain fields with getters and setters and no logic.
 * Nothing here checks or converts the values, so whoever fills an instance sets their units and
 * ranges.
 */
package com.galsarix.download.model;

/**
 * One chapter's download as the page sees it (sent to it as JSON).
 */
public class VideoModel {
    /**
     * Paired with token to say whose download this is.
     */
    private int uid;
    private String token;
    private String classId;
    private String className;
    private String unitId;
    private String unitName;
    private int unitIndex;
    private String itemId;
    private String itemName;
    /**
     * An int, like DownloadCourseNode's chapterId, which matches the rows of the download table.
     */
    private int chapterId;
    private String chapterName;
    /**
     * Position of the chapter within its unit, next to unitIndex for the unit's own position.
     */
    private int chapterIndex;
    private String type;
    /**
     * Stored exactly as set; this class applies no scale or bounds.
     */
    private float downloadProgress;
    /**
     * A state code kept as an int, as DownloadCourseNode keeps its own state.
     */
    private int state;
    private String videoPath;
    private String videoUrl;
    private String videoName;
    /**
     * A long, so sizes past 2,147,483,647 bytes fit.
     */
    private long videoSize;
    private int totalChaptersNum;
    private int learnState;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public int getUnitIndex() {
        return unitIndex;
    }

    public void setUnitIndex(int unitIndex) {
        this.unitIndex = unitIndex;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public int getChapterId() {
        return chapterId;
    }

    public void setChapterId(int chapterId) {
        this.chapterId = chapterId;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public int getChapterIndex() {
        return chapterIndex;
    }

    public void setChapterIndex(int chapterIndex) {
        this.chapterIndex = chapterIndex;
    }

    public void setType(String type) {
        this.type = type;
    }

    public float getDownloadProgress() {
        return downloadProgress;
    }

    public void setDownloadProgress(float downloadProgress) {
        this.downloadProgress = downloadProgress;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getVideoName() {
        return videoName;
    }

    public long getVideoSize() {
        return videoSize;
    }

    public void setVideoSize(long videoSize) {
        this.videoSize = videoSize;
    }

    public int getTotalChaptersNum() {
        return totalChaptersNum;
    }

    public void setLearnState(int learnState) {
        this.learnState = learnState;
    }
}
