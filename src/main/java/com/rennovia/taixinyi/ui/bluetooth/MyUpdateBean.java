/*
 * Serializable bundle for one measurement upload: the sender's userId and token, the measureId and
 * device address, summary strings such as endtime, aveHeart, movement, moveData and strength, the
 * fhr and toco integer series, and client details such as versionName and userAgent. Every field
 * is a plain getter and setter pair with no checks, and the setters store the given reference
 * without copying it.
 */
package com.rennovia.taixinyi.ui.bluetooth;

import java.io.Serializable;
import java.util.List;

public class MyUpdateBean implements Serializable {
    private String userId;
    private String token;
    private String measureId;
    private String macAddress;//蓝牙

    /**
     * Each summary value, counts included, is kept as a String, so callers format and parse any
     * numbers themselves.
     */
    private String endtime;
    private String aveHeart;
    private String movement;
    private String moveData;
    private String strength;
    /**
     * updateCnt is a String as well; nothing here increments or validates it.
     */
    private String updateCnt;


    /**
     * getFhr and getToco return the stored list itself, so a change made through either the
     * caller's reference or the getter's result is seen by both.
     */
    private List<Integer> fhr;
    private List<Integer> toco;


    /**
     * Client details travel with the payload; like every other field, they stay null until set.
     */
    private String description;
    private String versionName;
    private String userAgent;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getMeasureId() {
        return measureId;
    }

    public void setMeasureId(String measureId) {
        this.measureId = measureId;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public String getAveHeart() {
        return aveHeart;
    }

    public void setAveHeart(String aveHeart) {
        this.aveHeart = aveHeart;
    }

    public String getMovement() {
        return movement;
    }

    public void setMovement(String movement) {
        this.movement = movement;
    }

    public String getMoveData() {
        return moveData;
    }

    public void setMoveData(String moveData) {
        this.moveData = moveData;
    }

    public String getStrength() {
        return strength;
    }

    public void setStrength(String strength) {
        this.strength = strength;
    }

    public String getUpdateCnt() {
        return updateCnt;
    }

    public void setUpdateCnt(String updateCnt) {
        this.updateCnt = updateCnt;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public List<Integer> getFhr() {
        return fhr;
    }

    public void setFhr(List<Integer> fhr) {
        this.fhr = fhr;
    }

    public List<Integer> getToco() {
        return toco;
    }

    public void setToco(List<Integer> toco) {
        this.toco = toco;
    }
}
