package com.jalletor.taxwen.traintickets.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Time helpers. Stamps are Unix seconds unless a name says milliseconds; dates are "yyyy-MM-dd"
 * and times "yyyy-MM-dd HH:mm:ss", all in the device time zone. Unparsable input gives stamp 0.
 */
public class TimeUtils {

    private static final String DATE = "yyyy-MM-dd";
    private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";

    private static String format(String pattern, long millis) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    private static long parseSeconds(String pattern, String text) {
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(text).getTime() / 1000;
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }

    /**
     * Now as "yyyy-MM-dd HH:mm:ss".
     */
    public static String getNowTime() {
        return format(DATE_TIME, System.currentTimeMillis());
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" to seconds.
     */
    public static long getTimeToStamp(String time) {
        return parseSeconds(DATE_TIME, time);
    }

    /**
     * Today as "yyyy-MM-dd".
     */
    public static String getSystemTimescc() {
        return format(DATE, System.currentTimeMillis());
    }

    /**
     * "yyyy-MM-dd" to the seconds of that day's midnight.
     */
    public static long getTimeToStamps(String date) {
        return parseSeconds(DATE, date);
    }

    /**
     * Seconds (as text) to "yyyy-MM-dd"; "" when not a number.
     */
    public static String getStampToTimec(String seconds) {
        try {
            return format(DATE, Long.parseLong(seconds.trim()) * 1000);
        } catch (NumberFormatException | NullPointerException e) {
            return "";
        }
    }

    /**
     * Milliseconds to "yyyy-MM-dd HH:mm:ss".
     */
    public static String getDateTimeFromMillisecondbd(long millisecond) {
        return format(DATE_TIME, millisecond);
    }
}
