/*
 * Plain mutable carrier for one reading: a long time and three int values named valueFhr, valueToc
 * and aver, set and read through getters and setters with no validation or serialization support.
 */
package com.rennovia.taixinyi.ui.bluetooth;

public class MessageEvent {

    private long time;
    private int valueFhr;
    private int valueToc;
    private int aver;

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getValueFhr() {
        return valueFhr;
    }

    public void setValueFhr(int valueFhr) {
        this.valueFhr = valueFhr;
    }

    public int getValueToc() {
        return valueToc;
    }

    public void setValueToc(int valueToc) {
        this.valueToc = valueToc;
    }

    public int getAver() {
        return aver;
    }

    public void setAver(int aver) {
        this.aver = aver;
    }
}
