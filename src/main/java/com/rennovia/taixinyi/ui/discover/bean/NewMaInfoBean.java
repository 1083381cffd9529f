/*
 * Serializable pair of a mother image address and a weekly description text, with plain accessors;
 * both stay null until set.
 */
package com.rennovia.taixinyi.ui.discover.bean;

import java.io.Serializable;

public class NewMaInfoBean implements Serializable {

    private String mumImgUrl;
    private String mumWeekDesc;

    public String getMumImgUrl() {
        return mumImgUrl;
    }

    public void setMumImgUrl(String mumImgUrl) {
        this.mumImgUrl = mumImgUrl;
    }

    public String getMumWeekDesc() {
        return mumWeekDesc;
    }

    public void setMumWeekDesc(String mumWeekDesc) {
        this.mumWeekDesc = mumWeekDesc;
    }
}
