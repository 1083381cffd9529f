/*
 * Serializable holder of twenty-five String fields, so it can be placed in an Intent or Bundle.
 * Every field starts null and is read and written through plain getters and setters that do no
 * parsing, trimming or checking. Any meaning or format of a value is therefore up to the code that
 * sets it and the code that reads it.
 */
package com.rennovia.taixinyi.ui.bluetooth;

import java.io.Serializable;

public class DataBean implements Serializable{
    private String baseFlag;
    /**
     * picUrl, shareUrl, soundUrl and completePath are plain Strings, not URL objects. A malformed
     * value is accepted here and only fails where it is used.
     */
    private String picUrl;
    private String flag;
    private String pregnantWeeks;
    private String moreDays;
    private String shareUrl;
    private String soundUrl;
    /**
     * A caller that needs a number from cpm, speed, amplitude or similar fields has to parse the
     * String itself and handle null or non-numeric content.
     */
    private String cpm;
    private String moveData;
    private String extInfo;
    private String measureId;
    private String strength;
    private String contractionNum;
    private String speed;
    private String decelerate;
    private String amplitude;
    private String movement;
    /**
     * contractionDataStr and fetalDataStr each hold their whole series as one String. Splitting it
     * into values is left to the code that reads it.
     */
    private String contractionDataStr;
    private String fetalDataStr;
    /**
     * createDate is text with no format check, so code that slices it by position depends on what
     * the setter was given.
     */
    private String createDate;
    private String suggest;
    private String tips;
    private String declare;
    private String aveHeart; //基线
    private String completePath; //合并LOGO

    /**
     * Getters return each field exactly as stored, so an unset field comes back null.
     */
    public String getBaseFlag() {
        return baseFlag;
    }

    public void setBaseFlag(String baseFlag) {
        this.baseFlag = baseFlag;
    }

    public String getCompletePath() {
        return completePath;
    }

    public void setCompletePath(String completePath) {
        this.completePath = completePath;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getPregnantWeeks() {
        return pregnantWeeks;
    }

    public void setPregnantWeeks(String pregnantWeeks) {
        this.pregnantWeeks = pregnantWeeks;
    }

    public String getMoreDays() {
        return moreDays;
    }

    public void setMoreDays(String moreDays) {
        this.moreDays = moreDays;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getSoundUrl() {
        return soundUrl;
    }

    public void setSoundUrl(String soundUrl) {
        this.soundUrl = soundUrl;
    }

    public String getCpm() {
        return cpm;
    }

    public void setCpm(String cpm) {
        this.cpm = cpm;
    }

    public String getMoveData() {
        return moveData;
    }

    public void setMoveData(String moveData) {
        this.moveData = moveData;
    }

    public String getExtInfo() {
        return extInfo;
    }

    public void setExtInfo(String extInfo) {
        this.extInfo = extInfo;
    }

    public String getMeasureId() {
        return measureId;
    }

    public void setMeasureId(String measureId) {
        this.measureId = measureId;
    }

    public String getStrength() {
        return strength;
    }

    public void setStrength(String strength) {
        this.strength = strength;
    }

    public String getContractionNum() {
        return contractionNum;
    }

    public void setContractionNum(String contractionNum) {
        this.contractionNum = contractionNum;
    }

    public String getSpeed() {
        return speed;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public String getDecelerate() {
        return decelerate;
    }

    public void setDecelerate(String decelerate) {
        this.decelerate = decelerate;
    }

    public String getAmplitude() {
        return amplitude;
    }

    public void setAmplitude(String amplitude) {
        this.amplitude = amplitude;
    }

    public String getMovement() {
        return movement;
    }

    public void setMovement(String movement) {
        this.movement = movement;
    }

    public String getContractionDataStr() {
        return contractionDataStr;
    }

    public void setContractionDataStr(String contractionDataStr) {
        this.contractionDataStr = contractionDataStr;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getSuggest() {
        return suggest;
    }

    public void setSuggest(String suggest) {
        this.suggest = suggest;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getDeclare() {
        return declare;
    }

    public void setDeclare(String declare) {
        this.declare = declare;
    }

    public String getAveHeart() {
        return aveHeart;
    }

    public void setAveHeart(String aveHeart) {
        this.aveHeart = aveHeart;
    }

    public String getFetalDataStr() {
        return fetalDataStr;
    }

    public void setFetalDataStr(String fetalDataStr) {
        this.fetalDataStr = fetalDataStr;
    }
}
