/*
 * Serializable holder for a baby-change text with a pregnancy week count and a day count; plain
 * accessors with no checks, so unset ints read 0 and the text reads null.
 */
package com.rennovia.taixinyi.ui.discover.bean;

import java.io.Serializable;

public class BabyMsg implements Serializable{

    private String babyChange;
    private int pregnantWeeks;
    private int moreDays;

    public String getBabyChange() {
        return babyChange;
    }

    public void setBabyChange(String babyChange) {
        this.babyChange = babyChange;
    }

    public int getPregnantWeeks() {
        return pregnantWeeks;
    }

    public void setPregnantWeeks(int pregnantWeeks) {
        this.pregnantWeeks = pregnantWeeks;
    }

    public int getMoreDays() {
        return moreDays;
    }

    public void setMoreDays(int moreDays) {
        this.moreDays = moreDays;
    }
}
