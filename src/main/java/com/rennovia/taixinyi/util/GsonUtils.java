/*
 * Parses JSON into a given class through one Gson instance that is shared by all calls.
 */
package com.rennovia.taixinyi.util;

import com.google.gson.Gson;

public class GsonUtils {
    private static final Gson GSON = new Gson();

    public static <T> T fromJson(String json, Class<T> cls) {
        return GSON.fromJson(json, cls);
    }
}
