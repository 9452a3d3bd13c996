/*
 * Holds one video of the course tree and the user's progress in it as a serializable bean: its
 * title and ids, a learning status from the nested enum, three process numbers and a state string.
 */
package com.galsarix.play.model;

import java.io.Serializable;

/**
 * A video of the course tree and how far the user got in it.
 */
public class VideoModel implements Serializable {

    private String title;
    private String chapterId;
    private String contentId;
    private String contentType;
    /**
     * Typed as the enum below, unlike PlaySectionModel.learnStatus, which is a String; callers
     * must convert between the two.
     */
    private VideoPlayStatus learnStatus;
    /**
     * process, processStart and processEnd have setters only; this class never reads or checks
     * them.
     */
    private long process;
    private long processStart;
    private long processEnd;
    private String state;

    /** Whether the video has not been played, is being played or was played to the end. */
    public enum VideoPlayStatus {
        /**
         * Java serialization writes an enum constant by its name, so renaming these VIEDO_
         * constants makes VideoModel objects already written unreadable.
         */
        VIEDO_UNPLAY, VIEDO_PLAYING, VIEDO_PLAYED
    }


    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getChapterId() {
        return chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public VideoPlayStatus getLearnStatus() {
        return learnStatus;
    }

    public void setLearnStatus(VideoPlayStatus learnStatus) {
        this.learnStatus = learnStatus;
    }

    public void setProcess(long process) {
        this.process = process;
    }

    public void setProcessStart(long processStart) {
        this.processStart = processStart;
    }

    public void setProcessEnd(long processEnd) {
        this.processEnd = processEnd;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
