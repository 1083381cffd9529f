/*
 * Serializable holder for three text sections of one item, an analysis, the precautions and a
 * fuller explanation, with plain accessors; each reads null until set.
 */
package com.rennovia.taixinyi.ui.discover.bean;

import java.io.Serializable;

public class ProjectInfoBean implements Serializable{

    private String analysis;
    private String attention;//注意事项
    private String meaning;//更多详解

    public String getAnalysis() {
        return analysis;
    }

    public void setAnalysis(String analysis) {
        this.analysis = analysis;
    }

    public String getAttention() {
        return attention;
    }

    public void setAttention(String attention) {
        this.attention = attention;
    }

    public String getMeaning() {
        return meaning;
    }

    public void setMeaning(String meaning) {
        this.meaning = meaning;
    }
}
