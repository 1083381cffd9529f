// Stand-in for MPAndroidChart: the settings shared by both axes; LineChart reads the range and colours.
package com.github.mikephil.charting.components;

public abstract class AxisBase {
    public int axisLineColor = 0xff888888;
    public int gridColor = 0xffdddddd;
    public float axisMaximum = Float.NaN;
    public float axisMinimum = Float.NaN;
    public int labelCount = 6;
    public float textSize = 10f;
    public boolean enabled = true;

    public void setAxisLineColor(int color) {
        axisLineColor = color;
    }

    public void setGridColor(int color) {
        gridColor = color;
    }

    public void setAxisMaximum(float max) {
        axisMaximum = max;
    }

    public void setAxisMinimum(float min) {
        axisMinimum = min;
    }

    public void setLabelCount(int count) {
        labelCount = count;
    }

    public void setTextSize(float size) {
        textSize = size;
    }
}
