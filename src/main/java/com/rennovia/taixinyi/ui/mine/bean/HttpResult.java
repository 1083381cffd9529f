package com.rennovia.taixinyi.ui.mine.bean;

/**
 * Envelope of every mine reply: {"ok": true, "message": "...", "res": ...}.
 */
public class HttpResult<T> {

    private boolean ok;
    private String message;
    private T res;

    public boolean isOk() {
        return ok;
    }

    public String getMessage() {
        return message;
    }

    public T getRes() {
        return res;
    }
}
