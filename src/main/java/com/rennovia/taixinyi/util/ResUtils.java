/*
 * Looks up strings and colors through the application instance, so callers need no context of
 * their own.
 */
package com.rennovia.taixinyi.util;

import android.support.v4.content.ContextCompat;

import com.rennovia.taixinyi.commom.MyApplication;

public class ResUtils {

    public static String getText(int resId) {
        return MyApplication.getInstance().getString(resId);
    }

    public static int getColor(int resId) {
        return ContextCompat.getColor(MyApplication.getInstance(), resId);
    }
}
