package com.rennovia.taixinyi.ui.discover.ui.bean;

/**
 * Visitor mode, stored under "LOGININFO2": expInfo is the due date (yyyy-MM-dd), "" when off.
 */
public class YKLoginBean {

    private String expInfo;

    public String getExpInfo() {
        return expInfo;
    }

    public void setExpInfo(String expInfo) {
        this.expInfo = expInfo;
    }
}
