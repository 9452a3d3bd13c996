/*
 * Serializable bean for a playback state record. It holds a state string, four long fields,
 * slow-load position and duration, code rate, a close flag, a video URL and a slow-down type. Most
 * setters store their argument. Three of them (code rate, close flag, slow-down type) ignore the
 * argument and store a fixed value instead.
 */
package com.galsarix.play.model;

import java.io.Serializable;

public class OperationStateLogModel implements Serializable {

    private String state;
    private long ch;
    private long mh;
    private long ct;
    private long ph;
    private long slow_load_position;
    private long slow_load_duration;
    private String code_rate;
    private int is_close_browser;
    private String video_url;
    private int slow_down_type;


    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public long getCh() {
        return ch;
    }

    public void setCh(long ch) {
        this.ch = ch;
    }

    public long getMh() {
        return mh;
    }

    public void setMh(long mh) {
        this.mh = mh;
    }

    public long getCt() {
        return ct;
    }

    public void setCt(long ct) {
        this.ct = ct;
    }

    public long getPh() {
        return ph;
    }

    public void setPh(long ph) {
        this.ph = ph;
    }

    public long getSlow_load_position() {
        return slow_load_position;
    }

    public void setSlow_load_position(long slow_load_position) {
        this.slow_load_position = slow_load_position;
    }

    public long getSlow_load_duration() {
        return slow_load_duration;
    }

    public void setSlow_load_duration(long slow_load_duration) {
        this.slow_load_duration = slow_load_duration;
    }

    public String getCode_rate() {
        return code_rate;
    }

    public void setCode_rate(String code_rate) {
        // Ignores its argument and always stores "500". Before this setter is called, getCode_rate
        // returns null.
        this.code_rate = "500";
    }

    public int getIs_close_browser() {
        return is_close_browser;
    }

    public void setIs_close_browser(int is_close_browser) {
        // Ignores its argument and always stores 2. Before this setter is called, the field is 0.
        this.is_close_browser = 2;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public int getSlow_down_type() {
        return slow_down_type;
    }

    public void setSlow_down_type(int slow_down_type) {
        // Ignores its argument and always stores 1. Before this setter is called, the field is 0.
        this.slow_down_type = 1;
    }
}
