package com.rennovia.taixinyi.ui.bluetooth.lineview;

/**
 * One chart point: time in grid columns (12 samples = 0.25 column) and its value.
 */
public class GridLineData {
    private float time;
    private float data;

    public GridLineData(float time, float data) {
        this.time = time;
        this.data = data;
    }

    public float getTime() {
        return time;
    }

    public float getData() {
        return data;
    }
}
