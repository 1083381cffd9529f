/*
 * Serializable data holder for one discover-page snapshot covering mother and baby: change texts,
 * thumbnail addresses, height and weight, week and day counts, a date and several flags. It has no
 * logic; every getter returns the field as last set, so unset ints read 0 and unset strings read
 * null.
 */
package com.rennovia.taixinyi.ui.discover.bean;

import java.io.Serializable;

public class DiscoverInfoBean implements Serializable {

    /**
     * The birth flag is a String, so callers compare it with "1" or "0" as text, not as a number.
     */
    private String bornFlag;//是否出生：是：1 否：0
    private int awayDays;//距离出生还有几天
    private String babyChange;//变化
    private String babyImgUrl;//缩略图
    /**
     * Height and weight are kept as strings, so any arithmetic or comparison needs the caller to
     * parse them first.
     */
    private String height;//身高
    /**
     * isCheck and isPerfect are int flags rather than booleans; a value never set reads 0, the
     * same as a stored 0.
     */
    private int isCheck;//是否产检
    private int isPerfect;//是否完善资料
    private int moreDays;
    private String mumChange;//变化
    private String mumImgUrl;//mum缩略图
    /**
     * Kept as plain text; no date parsing or validation happens here.
     */
    private String nowDate;
    private int pregnantWeeks;//多少周了
    private String weight;//体重

    public String getBornFlag() {
        return bornFlag;
    }

    public void setBornFlag(String bornFlag) {
        this.bornFlag = bornFlag;
    }

    public int getAwayDays() {
        return awayDays;
    }

    public void setAwayDays(int awayDays) {
        this.awayDays = awayDays;
    }

    public String getBabyChange() {
        return babyChange;
    }

    public void setBabyChange(String babyChange) {
        this.babyChange = babyChange;
    }

    public String getBabyImgUrl() {
        return babyImgUrl;
    }

    public void setBabyImgUrl(String babyImgUrl) {
        this.babyImgUrl = babyImgUrl;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public int getIsCheck() {
        return isCheck;
    }

    public void setIsCheck(int isCheck) {
        this.isCheck = isCheck;
    }

    public int getIsPerfect() {
        return isPerfect;
    }

    public void setIsPerfect(int isPerfect) {
        this.isPerfect = isPerfect;
    }

    public int getMoreDays() {
        return moreDays;
    }

    public void setMoreDays(int moreDays) {
        this.moreDays = moreDays;
    }

    public String getMumChange() {
        return mumChange;
    }

    public void setMumChange(String mumChange) {
        this.mumChange = mumChange;
    }

    public String getMumImgUrl() {
        return mumImgUrl;
    }

    public void setMumImgUrl(String mumImgUrl) {
        this.mumImgUrl = mumImgUrl;
    }

    public String getNowDate() {
        return nowDate;
    }

    public void setNowDate(String nowDate) {
        this.nowDate = nowDate;
    }

    public int getPregnantWeeks() {
        return pregnantWeeks;
    }

    public void setPregnantWeeks(int pregnantWeeks) {
        this.pregnantWeeks = pregnantWeeks;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }
}
