/*
 * Serializable holder of a score kept as a String, plus two int flags, isPerfect and isCheck,
 * which stay 0 until set. No value is checked.
 */
package com.rennovia.taixinyi.ui.bluetooth;

import java.io.Serializable;

public class Beans implements Serializable{
    private String score;
    private int isPerfect;
    private int isCheck;

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public int getIsPerfect() {
        return isPerfect;
    }

    public void setIsPerfect(int isPerfect) {
        this.isPerfect = isPerfect;
    }

    public int getIsCheck() {
        return isCheck;
    }

    public void setIsCheck(int isCheck) {
        this.isCheck = isCheck;
    }
}
