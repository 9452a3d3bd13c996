/*
 * Formats a millisecond duration as minutes and seconds joined by a colon, each padded to at least
 * two digits.
 */
package com.galsarix.live.live.util;

public class TimeUtil {

    /**
     * Takes milliseconds, e.g. 125000 gives "02:05"; minutes are not capped at 59.
     */
    public static String getFormatTime(long millis) {
        long minuteRemainder = (millis / 1000) / 60;
        long secondRemainder = (millis / 1000) % 60;
        return getFillZero(minuteRemainder) + ":" + getFillZero(secondRemainder);
    }

    /**
     * Values 0 to 9 gain one leading zero, so 5 gives "05"; 10 and above come back as plain
     * digits.
     */
    public static String getFillZero(long value) {
        if (value < 10) {
            return "0" + value;
        }
        return String.valueOf(value);
    }
}
