package com.rennovia.taixinyi.ui.discover.bean;

import com.google.gson.JsonElement;

/**
 * Reply of the discover requests: {"ok":..,"message":..,"res":..}. res is kept as parsed JSON and
 * handed back as JSON text, so callers parse it again with Gson into their own bean.
 */
public class HttpResult {

    private boolean ok;
    private String message;
    private JsonElement res;

    public boolean isOk() {
        return ok;
    }

    public String getMessage() {
        return message;
    }

    public String getRes() {
        return res == null ? null : res.toString();
    }
}
