// Stand-in for MPAndroidChart: one line's points and style; LineChart uses the colour and width.
package com.github.mikephil.charting.data;

import java.util.List;

public class LineDataSet {
    public enum Mode { LINEAR, HORIZONTAL_BEZIER }

    public final List<Entry> entries;
    public final String label;
    public Mode mode = Mode.LINEAR;
    public int color = 0xff8ceaff;
    public float lineWidth = 1f;
    public float circleRadius = 4f;
    public int valueTextColor;
    public int circleColor;
    public int circleColorHole;
    public boolean drawCircles = true;
    public boolean drawValues = true;
    public float cubicIntensity = 0.2f;

    public LineDataSet(List<Entry> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setLineWidth(float width) {
        lineWidth = width;
    }

    public void setCircleRadius(float radius) {
        circleRadius = radius;
    }

    public void setValueTextColor(int color) {
        valueTextColor = color;
    }

    public void setCircleColor(int color) {
        circleColor = color;
    }

    public void setCircleColorHole(int color) {
        circleColorHole = color;
    }

    public void setDrawCircles(boolean draw) {
        drawCircles = draw;
    }

    public void setDrawValues(boolean draw) {
        drawValues = draw;
    }

    public void setCubicIntensity(float intensity) {
        cubicIntensity = intensity;
    }
}
