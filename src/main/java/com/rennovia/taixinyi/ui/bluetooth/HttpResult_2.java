/*
 * Types the message-detail reply so Gson puts the detail page address in res.
 */
package com.rennovia.taixinyi.ui.bluetooth;

import com.rennovia.taixinyi.ui.mine.bean.HttpResult;

/**
 * Reply of player/messageDetail: {"ok":..,"message":..,"res":{"detailUrl":".."}}.
 */
public class HttpResult_2 extends HttpResult<HttpResult_2.ResBean> {
    public static class ResBean {
        private String detailUrl;

        public String getDetailUrl() {
            return detailUrl;
        }
    }
}
