/*
 * Gson target for one page of diary entries, each with an id, time label, text, creation date and
 * image paths.
 */
package com.rennovia.taixinyi.ui.discover.bean;

import java.util.List;

/**
 * A page of the mum's diary: {logList:[..]}. createDate is "a/b/c", logImg "p1,p2" (relative).
 */
public class BabyMaDiaryInfoBean {

    private List<LogListBean> logList;

    public List<LogListBean> getLogList() {
        return logList;
    }

    public static class LogListBean {

        private String logId;
        private String timeDesc;
        private String logContent;
        /**
         * Public while the others are private. It has no getter, so callers read it directly, and
         * Gson fills it either way.
         */
        public String createDate;
        private String logImg;

        public String getLogId() {
            return logId;
        }

        public String getTimeDesc() {
            return timeDesc;
        }

        public String getLogContent() {
            return logContent;
        }

        public String getLogImg() {
            return logImg;
        }
    }
}
