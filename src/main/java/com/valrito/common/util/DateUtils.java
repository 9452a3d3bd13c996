package com.valrito.common.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The state of a class by its start and end times (ms since 1970).
 */
public class DateUtils {

    private static final long DAY = 24L * 60 * 60 * 1000;

    /** "IS_COMING" while the class runs, "IS_DONE" after its end, "NOT_START" before its start. */
    public static String getClassIsComming(long startAt, long concludeAt) {
        long now = System.currentTimeMillis();
        // Both ends count as running: a now equal to startAt or to concludeAt gives IS_COMING.
        if (now < startAt) {
            return "NOT_START";
        }
        return now > concludeAt ? "IS_DONE" : "IS_COMING";
    }

    /** Days (begun days count whole) from now until the time given. */
    public static long getDays(long startAt) {
        long left = startAt - System.currentTimeMillis();
        // Rounds up: 1 ms or exactly 24 h left gives 1, 25 h gives 2, and nothing left gives 0.
        return left <= 0 ? 0 : (left + DAY - 1) / DAY;
    }

    /** "yyyy.MM.dd-yyyy.MM.dd" of the start and end times. */
    public static String getClassTime(String startAt, String concludeAt) {
        // A new format for each call, since SimpleDateFormat isn't thread-safe. Dates come out in
        // the device's time zone. Both strings must be ms numbers, else parseLong throws
        // NumberFormatException.
        SimpleDateFormat f = new SimpleDateFormat("yyyy.MM.dd");
        return f.format(new Date(Long.parseLong(startAt))) + "-" + f.format(new Date(Long.parseLong(concludeAt)));
    }
}
