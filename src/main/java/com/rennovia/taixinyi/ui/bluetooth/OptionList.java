/*
 * Holds one self-test question as Gson reads it. Each of its options carries a display text, a
 * score and a client-side tick.
 */
package com.rennovia.taixinyi.ui.bluetooth;

import java.util.List;

/**
 * A self-test question (resource/queryTitleList) with its options; check is the user's choice.
 */
public class OptionList {
    private String titleId;
    private String titleDesc;
    private String optionType;
    /**
     * Only written through setCheck; it marks the question, while each option has its own check.
     */
    private boolean check;
    private List<OptionBean> optionList;

    public String getTitleId() {
        return titleId;
    }

    public String getTitleDesc() {
        return titleDesc;
    }

    public String getOptionType() {
        return optionType;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public List<OptionBean> getOptionList() {
        return optionList;
    }

    /**
     * Options are ticked through setCheck and read back with isCheck; score is the points the
     * option carries.
     */
    public static class OptionBean {
        private String optionDesc;
        private int score;
        private boolean check;

        public String getOptionDesc() {
            return optionDesc;
        }

        public int getScore() {
            return score;
        }

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }
    }
}
