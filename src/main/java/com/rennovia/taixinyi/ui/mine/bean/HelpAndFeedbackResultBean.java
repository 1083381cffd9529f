package com.rennovia.taixinyi.ui.mine.bean;

/**
 * One help topic (common/helpInfoDetail): its title and the page that holds it.
 */
public class HelpAndFeedbackResultBean {

    private String helpTitle;
    private String helpUrl;

    public String getHelpTitle() {
        return helpTitle;
    }

    public String getHelpUrl() {
        return helpUrl;
    }
}
