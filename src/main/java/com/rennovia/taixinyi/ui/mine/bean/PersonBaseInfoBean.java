package com.rennovia.taixinyi.ui.mine.bean;

/**
 * Header of the Mine tab (player/queryBasicMessage): name, self-test score and avatar url.
 */
public class PersonBaseInfoBean {

    private String name;
    private String score;
    private String touxiang;

    public String getName() {
        return name;
    }

    public String getScore() {
        return score;
    }

    public String getTouxiang() {
        return touxiang;
    }
}
