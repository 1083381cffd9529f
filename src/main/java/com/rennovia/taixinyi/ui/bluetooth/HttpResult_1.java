package com.rennovia.taixinyi.ui.bluetooth;

import java.util.List;

/**
 * Reply of player/queryMeasureAlarm: {"ok":..,"message":..,"res":[{"id":..,"createDate":"yyyy-MM-dd HH:mm:ss"}]}.
 */
public class HttpResult_1 {
    private boolean ok;
    private String message;
    private List<ResBean> res;

    public boolean isOk() {
        return ok;
    }

    public String getMessage() {
        return message;
    }

    public List<ResBean> getRes() {
        return res;
    }

    public static class ResBean {
        private int id;
        private String createDate;

        public int getId() {
            return id;
        }

        public String getCreateDate() {
            return createDate;
        }
    }
}
