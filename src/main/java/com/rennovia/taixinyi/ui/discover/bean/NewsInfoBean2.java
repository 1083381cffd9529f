/*
 * Serializable holder for one news entry: title name and description, content address, creation
 * date, a flag description, and like and view counts. Every field, the counts and date included,
 * is a String, so sorting or arithmetic on them needs parsing first.
 */
package com.rennovia.taixinyi.ui.discover.bean;

import java.io.Serializable;

public class NewsInfoBean2 implements Serializable {

    private String titleDesc;
    private String contentUrl;
    private String createDate;
    private String flagDesc;
    /**
     * Because counts are text, ordering them as strings puts "12" after "100"; numeric order needs
     * conversion.
     */
    private String likeCnt;
    private String lookCnt;
    private String titleName;

    public String getTitleDesc() {
        return titleDesc;
    }

    public void setTitleDesc(String titleDesc) {
        this.titleDesc = titleDesc;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getFlagDesc() {
        return flagDesc;
    }

    public void setFlagDesc(String flagDesc) {
        this.flagDesc = flagDesc;
    }

    public String getLikeCnt() {
        return likeCnt;
    }

    public void setLikeCnt(String likeCnt) {
        this.likeCnt = likeCnt;
    }

    public String getLookCnt() {
        return lookCnt;
    }

    public void setLookCnt(String lookCnt) {
        this.lookCnt = lookCnt;
    }

    public String getTitleName() {
        return titleName;
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }
}
