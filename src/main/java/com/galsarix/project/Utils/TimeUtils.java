/*
 * Formats epoch-millisecond timestamps as text in several patterns, and parses a 14-digit
 * yyyyMMddHHmmss string back to milliseconds. Each static formatter builds a new SimpleDateFormat
 * per call in the default time zone. The private relative-age helper falls back to one of them for
 * old times.
 */
package com.galsarix.project.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {
    /**
     * Holds the last relative-time string that getCreateTime produced, so one instance keeps its
     * previous result between calls.
     */
    private String timeStr = "";

    /**
     * 将时间格式转换为多少秒前、多少分钟前、多少小时前、多少天前，超过30天显示具体日期时间
     */
    private String getCreateTime(long creatTime) {
        // Elapsed milliseconds since creatTime. A future creatTime makes this negative, and it
        // then lands in the seconds bucket.
        long during = System.currentTimeMillis() - creatTime;
        long second = during / 1000;

        // Truncating division picks the unit: 90 s gives 1分钟前, 5400 s gives 1小时前, and 30 or more
        // days falls through to an absolute yyyy-MM-dd HH:mm date.
        if (second < 60) {
            timeStr = second + "秒前";
        } else if (second >= 60 && 60 * 60 > second) {
            timeStr = during / 1000 / 60 + "分钟前";
        } else if (second >= 60 * 60 && second < 60 * 60 * 24) {
            timeStr = during / 1000 / 60 / 60 + "小时前";
        } else if (second / 60 / 60 >= 24 && second / 60 / 60 < 30 * 24) {
            timeStr = during / 1000 / 60 / 60 / 24 + "天前";
        } else if (second / 60 / 60 / 24 >= 30) {
            timeStr = timeToYearMouthDayHourMinute(creatTime);
        }
        return timeStr;
    }

    public static String timeToYearMouthDay(long time) {
        // A new formatter on each call, since SimpleDateFormat keeps mutable parsing state.
        return new SimpleDateFormat("yyyy年MM月dd日").format(new Date(time));
    }

    public static long timeToMillisecond(String time) {
        SimpleDateFormat format= new SimpleDateFormat("yyyyMMddHHmmss");
        // Stays -1 when the text does not match yyyyMMddHHmmss, so callers must check for it
        // before using the result as a time.
        long mills = -1;

        try {
            Date date = format.parse(time);
            mills = date.getTime();

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return mills;
    }

    public static String timeToYearMouthDayHourMinute(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time));
    }

    public static String timeToYearMouthDay1(long time) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
    }

}
