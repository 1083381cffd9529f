/*
 * Serializable result of a self test: an integer score, text explaining that score, advice text
 * and an introduction address. There are only plain accessors, and the score reads 0 when never
 * set, so a real zero and a missing score look the same.
 */
package com.rennovia.taixinyi.ui.discover.bean;

import java.io.Serializable;

public class SelfTestResultBean implements Serializable {

    private String advise;
    private String introduceUrl;
    private int score;
    private String scoreExplain;

    public String getAdvise() {
        return advise;
    }

    public void setAdvise(String advise) {
        this.advise = advise;
    }

    public String getIntroduceUrl() {
        return introduceUrl;
    }

    public void setIntroduceUrl(String introduceUrl) {
        this.introduceUrl = introduceUrl;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getScoreExplain() {
        return scoreExplain;
    }

    public void setScoreExplain(String scoreExplain) {
        this.scoreExplain = scoreExplain;
    }
}
