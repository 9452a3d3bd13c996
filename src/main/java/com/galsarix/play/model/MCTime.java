package com.galsarix.play.model;

import java.io.Serializable;

/**
 * A position in a video, made from seconds and read as milliseconds or seconds.
 */
public class MCTime implements Serializable {

    private final long millis;

    private MCTime(long millis) {
        this.millis = millis;
    }

    public static MCTime timeWithSeconds(int seconds) {
        // 1000L makes the multiplication happen in long, so large second counts cannot overflow
        // int.
        return new MCTime(seconds * 1000L);
    }

    public long milliseconds() {
        return millis;
    }

    public long seconds() {
        // Truncates, so 1999 ms gives 1.
        return millis / 1000;
    }
}
