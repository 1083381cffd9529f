package com.rennovia.taixinyi.ui.bluetooth;

/**
 * Reply of player/messageDetail: {"ok":..,"message":..,"res":{"detailUrl":".."}}.
 */
public class HttpResult_2 {
    private boolean ok;
    private String message;
    private ResBean res;

    public boolean isOk() {
        return ok;
    }

    public String getMessage() {
        return message;
    }

    public ResBean getRes() {
        return res;
    }

    public static class ResBean {
        private String detailUrl;

        public String getDetailUrl() {
            return detailUrl;
        }
    }
}
