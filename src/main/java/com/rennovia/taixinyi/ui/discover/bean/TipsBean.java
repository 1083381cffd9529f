/*
 * Serializable tip made of its text and one button, given by a code and a display text; the code
 * is a String, so callers match it as text. Accessors only.
 */
package com.rennovia.taixinyi.ui.discover.bean;

import java.io.Serializable;

public class TipsBean implements Serializable {
    private String buttonCode;
    private String buttonDesc;
    private String tipsText;

    public String getButtonCode() {
        return buttonCode;
    }

    public void setButtonCode(String buttonCode) {
        this.buttonCode = buttonCode;
    }

    public String getButtonDesc() {
        return buttonDesc;
    }

    public void setButtonDesc(String buttonDesc) {
        this.buttonDesc = buttonDesc;
    }

    public String getTipsText() {
        return tipsText;
    }

    public void setTipsText(String tipsText) {
        this.tipsText = tipsText;
    }
}
