/*
 * Carries everything one play session needs and reports, as a serializable bean: the chapter,
 * class, school, tenant and user ids, the access token, the video and its rights, and the progress
 * and time stamps. Utils builds each upload's query string from these ids and the token. When an
 * upload fails, Utils writes the whole object to a file with Java serialization and later reads it
 * back to send again. Those files are read through a class filter, so every field's type must come
 * from com.galsarix., com.valrito., java.lang. or java.util., or be an array.
 */
package com.galsarix.play.model;

import java.io.Serializable;
import java.util.List;

/**
 * What the player plays: the chapter and its course, user and school, the video and its rights (seek, speed), the position reached, the learning and online times and the state logs to upload. Kept in files when an upload fails.
 */
public class PlaySectionModel implements Serializable {

    private String classId;
    /**
     * Required for any learning-time upload: Utils.uploadLearnTime returns at once when this is
     * null. The value also goes into both the request path and the kept file's name.
     */
    private String chapterId;
    private String schoolId;
    private String tenantId;
    /**
     * Sent as access_token on every upload that Utils builds from this object.
     */
    private String token;
    private String data;
    private String type;
    private String title;
    /**
     * Sent as uid, and it also begins each kept learning-time file's name, uid_chapterId_start.
     */
    private String uid;
    private String learnStatus;
    private String mediaUrl;
    private String videoSrt;
    private String videoId;
    private String videoCover;
    /**
     * Stored as MCTime, which keeps milliseconds; build these values with MCTime.timeWithSeconds.
     */
    private MCTime progress;
    private MCTime maxViewTime;
    private int openVideoTag;
    /**
     * Plain flags: this class stores them and enforces nothing.
     */
    private boolean seek;
    private boolean speed;
    /**
     * Utils.uploadLearnTime sets these just before sending, so a kept file carries the span and
     * uploadOfflineLearnTime can replay it. A replayed span with start <= 0 or stop <= start is
     * dropped without sending.
     */
    private long learnStartTime;
    private long learnStopTime;
    private long onlineStartTime;
    private long onlineStopTime;
    /**
     * Sent as client_time when a kept video log is sent; the getter and setter keep the
     * underscore.
     */
    private long client_time;
    /**
     * Gson turns this into the JSON request body when a kept video log is sent; a null list is
     * sent as the text null.
     */
    private List<OperationStateLogModel> stateLog;


    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getChapterId() {
        return chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public String getTenantId() {
        return tenantId;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getLearnStatus() {
        return learnStatus;
    }

    public void setLearnStatus(String learnStatus) {
        this.learnStatus = learnStatus;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    public String getVideoSrt() {
        return videoSrt;
    }

    public void setVideoSrt(String videoSrt) {
        this.videoSrt = videoSrt;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public void setVideoCover(String videoCover) {
        this.videoCover = videoCover;
    }

    public MCTime getProgress() {
        return progress;
    }

    public void setProgress(MCTime progress) {
        this.progress = progress;
    }

    public MCTime getMaxViewTime() {
        return maxViewTime;
    }

    public void setMaxViewTime(MCTime maxViewTime) {
        this.maxViewTime = maxViewTime;
    }

    public int getOpenVideoTag() {
        return openVideoTag;
    }

    public void setOpenVideoTag(int openVideoTag) {
        this.openVideoTag = openVideoTag;
    }

    public boolean isSeek() {
        return seek;
    }

    public void setSeek(boolean seek) {
        this.seek = seek;
    }

    public boolean isSpeed() {
        return speed;
    }

    public void setSpeed(boolean speed) {
        this.speed = speed;
    }

    public long getLearnStartTime() {
        return learnStartTime;
    }

    public void setLearnStartTime(long learnStartTime) {
        this.learnStartTime = learnStartTime;
    }

    public long getLearnStopTime() {
        return learnStopTime;
    }

    public void setLearnStopTime(long learnStopTime) {
        this.learnStopTime = learnStopTime;
    }

    public long getOnlineStartTime() {
        return onlineStartTime;
    }

    public void setOnlineStartTime(long onlineStartTime) {
        this.onlineStartTime = onlineStartTime;
    }

    public long getOnlineStopTime() {
        return onlineStopTime;
    }

    public void setOnlineStopTime(long onlineStopTime) {
        this.onlineStopTime = onlineStopTime;
    }

    public long getClient_time() {
        return client_time;
    }

    public void setClient_time(long client_time) {
        this.client_time = client_time;
    }

    public List<OperationStateLogModel> getStateLog() {
        return stateLog;
    }

    public void setStateLog(List<OperationStateLogModel> stateLog) {
        this.stateLog = stateLog;
    }
}
