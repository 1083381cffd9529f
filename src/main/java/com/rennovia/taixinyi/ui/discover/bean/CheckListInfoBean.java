/*
 * Gson target for the check-up plan: an expiry flag and the check-ups, each with its order number,
 * week, actual date, key points and state.
 */
package com.rennovia.taixinyi.ui.discover.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Check-up plan: {expireFlag ("1" = plan over), checkList:[..]}. state: 0 not yet, 1 done,
 * 99 not filled in. isCurrent marks the next check-up (client only).
 */
public class CheckListInfoBean {

    private String expireFlag;
    private List<CheckListBean> checkList;

    public String getExpireFlag() {
        return expireFlag;
    }

    public List<CheckListBean> getCheckList() {
        return checkList;
    }

    /**
     * Serializable so an entry can travel in an Intent extra or go through an ObjectOutputStream.
     */
    public static class CheckListBean implements Serializable {

        private String checkId;
        private int orderNum;
        private int weeks;
        private String actualDate;
        private String keypoint;
        private int state;
        /**
         * Public with no getter, so callers read it directly. It is false after parsing unless set
         * afterwards.
         */
        public boolean isCurrent;

        public String getCheckId() {
            return checkId;
        }

        public int getOrderNum() {
            return orderNum;
        }

        public int getWeeks() {
            return weeks;
        }

        public String getActualDate() {
            return actualDate;
        }

        public String getKeypoint() {
            return keypoint;
        }

        public int getState() {
            return state;
        }
    }
}
