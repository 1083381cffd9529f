package com.rennovia.taixinyi.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtils {

    /**
     * Now as "yyyy-MM-dd HH:mm:ss".
     */
    public static String getCurDate() {
        return getCurDate("yyyy-MM-dd HH:mm:ss");
    }

    public static String getCurDate(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
    }

    /**
     * A duration in ms written with the pattern, e.g. 1,199,000 ms as "HH:mm:ss" is "00:19:59".
     */
    public static String millisToTime(String pattern, long millis) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(new Date(millis));
    }
}
