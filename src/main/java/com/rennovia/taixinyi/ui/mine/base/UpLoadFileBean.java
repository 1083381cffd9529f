package com.rennovia.taixinyi.ui.mine.base;

/**
 * Reply of the image upload: {"ok": true, "message": "...", "res": "relative url"}.
 */
public class UpLoadFileBean extends BaseBean {

    private boolean ok;
    private String message;

    public boolean isOk() {
        return ok;
    }

    public String getMessage() {
        return message;
    }

    public String getRes() {
        return res;
    }
}
