package com.valrito.u.student.Util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MdateUtils {

	/** "yyyy-MM-dd HH:mm:ss" of a time in milliseconds. */
	public static String getTime(long time) {
		// A new SimpleDateFormat is made per call because the class is not thread-safe. Locale.US
		// keeps the digits ASCII, and the device time zone applies.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(time));
	}

	/** The current time as a discussion draft shows it. */
	public static String getMyDisscuionTime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date());
	}

	/**
	 * Fills a pattern written with YY, MM, DD, HH and (after HH) MM, each as two digits:
	 * "YY-MM-DD HH:MM" gives for example "16-03-07 09:05".
	 */
	public static String sigleToDouble(Date date, String pattern) {
		// SimpleDateFormat reads YY as week year and DD as day of year, so both are lowered.
		String javaPattern = pattern.replace("YY", "yy").replace("DD", "dd");
		int hour = javaPattern.indexOf("HH");
		javaPattern = hour < 0 ? javaPattern
				: javaPattern.substring(0, hour) + javaPattern.substring(hour).replace("MM", "mm");
		return new SimpleDateFormat(javaPattern, Locale.US).format(date);
	}
}
