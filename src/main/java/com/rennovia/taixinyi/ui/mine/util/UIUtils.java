/*
 * Thin wrappers over the context: its package name, and the pixel width and height from its
 * resources' display metrics.
 */
package com.rennovia.taixinyi.ui.mine.util;

import android.content.Context;

/**
 * Package name and screen size in pixels.
 */
public class UIUtils {

    /**
     * The mine FileUtils appends ".fileprovider" to this to form the FileProvider authority.
     */
    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
