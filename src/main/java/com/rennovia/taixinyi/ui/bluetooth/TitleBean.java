package com.rennovia.taixinyi.ui.bluetooth;

/**
 * A self-test question group (resource/queryTitleType): label shown, value = its type.
 */
public class TitleBean {
    private String label;
    private String value;

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }
}
