package com.rennovia.taixinyi.ui.discover.bean;

/**
 * One agreement entry; value is the address of the page to show.
 */
public class XieYiBean {

    private String value;

    public String getValue() {
        return value;
    }
}
