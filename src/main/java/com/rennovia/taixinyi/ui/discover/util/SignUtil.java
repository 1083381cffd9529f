/*
 * Returns characters 9 to 24 of MD5Util.MD5 applied to "ISU", today's date as yyyyMMdd in the
 * default time zone, and action.
 */
package com.rennovia.taixinyi.ui.discover.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SignUtil {
    public static synchronized String signStr(String action) {
        Date date = new Date();
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        String day = format.format(date);
        String source = "ISU" + day + action;
        return MD5Util.MD5(source).substring(9, 25);
    }
}
