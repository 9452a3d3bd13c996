/*
 * A plain, mutable row model for the player's video lists. It carries content fields (id, title,
 * url, srt, learn_status) and flags that decide how the row is drawn: as a unit heading, or as a
 * chapter marked selected, downloading or failed. Nothing here keeps the flags consistent with
 * each other; callers set and read them through the accessors.
 */
package com.valrito.common.entity.student;

/**
 * One row of the player's video list: a video chapter, or a unit title (isGroupTitle) in the outline list; the download list marks it selected, downloading or failed.
 */
public class VideoItems {

    private int id;
    private String title;
    private String url;
    private String srt;
    /**
     * An int copied in and out unchanged; this class gives its values no meaning.
     */
    private int learn_status;
    private boolean isGroupTitle;
    private boolean ischildSelected;
    private boolean downLoading;
    private boolean downLoadFailure;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSrt() {
        return srt;
    }

    public void setSrt(String srt) {
        this.srt = srt;
    }

    public int getLearn_status() {
        return learn_status;
    }

    public void setLearn_status(int learn_status) {
        this.learn_status = learn_status;
    }

    public void setIsGroupTitle(boolean isGroupTitle) {
        this.isGroupTitle = isGroupTitle;
    }

    public void setIschildSelected(boolean ischildSelected) {
        this.ischildSelected = ischildSelected;
    }

    public boolean isDownLoading() {
        return downLoading;
    }

    public void setDownLoading(boolean downLoading) {
        this.downLoading = downLoading;
    }

    public void setDownLoadFailure(boolean downLoadFailure) {
        this.downLoadFailure = downLoadFailure;
    }

    public boolean isGroupTitle() {
        return isGroupTitle;
    }

    /**
     * The getter is spelled isChildSelected, while the field and its setter use ischildSelected;
     * all three refer to the same flag.
     */
    public boolean isChildSelected() {
        return ischildSelected;
    }

}
