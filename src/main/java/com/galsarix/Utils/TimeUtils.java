package com.galsarix.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 功能：时间工具类
 */
public class TimeUtils {

    /**
     * 将时间戳转化为年月日以及显示的格式  xxxx年xx月xx日
     *
     * @param time 毫秒时间戳
     * @return 格式化后的日期
     */
    public static String timeToYearMouthDay(long time) {
        // The date is formatted in the device default time zone; for example 0 gives 1970年01月01日
        // in UTC.
        SimpleDateFormat sdr = new SimpleDateFormat("yyyy年MM月dd日");
        return sdr.format(new Date(time));
    }

    /**
     * 将 yyyyMMddHHmmss 的格式时间戳转换成毫秒
     *
     * @param time yyyyMMddHHmmss 格式的时间
     * @return 毫秒数，解析失败时为 -1
     */
    public static long timeToMillisecond(String time) {
        // Parsing uses the device default time zone, so the same string gives different millis in
        // other zones.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        // -1 is returned when parsing fails, so callers cannot tell it from a real value of -1.
        long msTime = -1;
        try {
            msTime = simpleDateFormat.parse(time).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return msTime;
    }
}
