// Stand-in for MPAndroidChart: the settings shared by both axes; LineChart reads the range and line colour.
package com.github.mikephil.charting.components;

public abstract class AxisBase {
    public int axisLineColor = 0xff888888;
    public float axisMaximum = Float.NaN;
    public float axisMinimum = Float.NaN;

    public void setAxisLineColor(int color) {
        axisLineColor = color;
    }

    public void setGridColor(int color) {
    }

    public void setAxisMaximum(float max) {
        axisMaximum = max;
    }

    public void setAxisMinimum(float min) {
        axisMinimum = min;
    }

    public void setLabelCount(int count) {
    }

    public void setTextSize(float size) {
    }
}
