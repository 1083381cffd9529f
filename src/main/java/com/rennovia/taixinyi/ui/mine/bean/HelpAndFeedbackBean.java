/*
 * Gson target for the help topic list reply, where each entry holds a topic id and title; helpList
 * stays null when the reply lacks it.
 */
package com.rennovia.taixinyi.ui.mine.bean;

import java.util.List;

/**
 * Help topics (common/queryHelpInfoList).
 */
public class HelpAndFeedbackBean {

    private List<HelpListBean> helpList;

    public List<HelpListBean> getHelpList() {
        return helpList;
    }

    public static class HelpListBean {

        private String helpId;
        private String helpTitle;

        public String getHelpId() {
            return helpId;
        }

        public String getHelpTitle() {
            return helpTitle;
        }
    }
}
