/*
 * Types the alarm-list reply for Gson: res becomes a list of ResBean, each with a record id and
 * its creation time as text.
 */
package com.rennovia.taixinyi.ui.bluetooth;

import com.rennovia.taixinyi.ui.mine.bean.HttpResult;

import java.util.List;

/**
 * Reply of player/queryMeasureAlarm: {"ok":..,"message":..,"res":[{"id":..,"createDate":"yyyy-MM-dd HH:mm:ss"}]}.
 */
public class HttpResult_1 extends HttpResult<List<HttpResult_1.ResBean>> {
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
