package com.rennovia.taixinyi.ui.discover.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SignUtil {
    public static synchronized String signStr(String str) {
        String signStr;
        Date date = new Date();
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        String f = format.format(date);
        String st = "ISU" + f + str;
        signStr = MD5Util.MD5(st);
        return signStr.substring(9, 25);
    }
}
