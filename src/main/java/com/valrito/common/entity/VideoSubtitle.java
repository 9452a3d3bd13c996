package com.valrito.common.entity;

/**
 * One subtitle of an .srt file: its text and when it shows (ms from the start of the video).
 */
public class VideoSubtitle {

    /**
     * Int milliseconds, so times up to 2147483647 ms (about 596 hours) fit.
     */
    private int start_time;
    private int end_time;
    private String subtitle_content;

    public int getStart_time() {
        return start_time;
    }

    public void setStart_time(int start_time) {
        this.start_time = start_time;
    }

    public int getEnd_time() {
        return end_time;
    }

    public void setEnd_time(int end_time) {
        this.end_time = end_time;
    }

    public String getSubtitle_content() {
        return subtitle_content;
    }

    public void setSubtitle_content(String subtitle_content) {
        this.subtitle_content = subtitle_content;
    }

}
