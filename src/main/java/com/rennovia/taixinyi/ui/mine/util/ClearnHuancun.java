package com.rennovia.taixinyi.ui.mine.util;

import android.content.Context;

import java.io.File;

/**
 * Clears the app's caches: everything inside the internal and the external cache directory.
 */
public class ClearnHuancun {

    public static void clearAllCache(Context context) {
        deleteChildren(context.getCacheDir());
        deleteChildren(context.getExternalCacheDir());
    }

    private static void deleteChildren(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            deleteChildren(child);
            child.delete();
        }
    }
}
