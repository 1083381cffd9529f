/*
 * Holds one answer the user picked in the self-test: the option's text and score and the id of its
 * question, plus the page index it was picked on. It is plain data with no logic.
 */
package com.rennovia.taixinyi.ui.discover.ui.bean;

/**
 * One ticked option of the self-test, tagged with the page (position) it was given on.
 */
public class MTestBean {

    /**
     * Kept as a String, as the server sends it; nothing here parses it into a number.
     */
    private String score;
    private String optionDesc;
    private String titleId;
    /**
     * The page index of the answer, not a server field.
     */
    private int position;

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getOptionDesc() {
        return optionDesc;
    }

    public void setOptionDesc(String optionDesc) {
        this.optionDesc = optionDesc;
    }

    public String getTitleId() {
        return titleId;
    }

    public void setTitleId(String titleId) {
        this.titleId = titleId;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
