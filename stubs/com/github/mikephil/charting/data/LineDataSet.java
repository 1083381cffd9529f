// Stand-in for MPAndroidChart: one line's points and style; LineChart draws a polyline in its colour and width.
package com.github.mikephil.charting.data;

import java.util.List;

public class LineDataSet {
    public enum Mode { HORIZONTAL_BEZIER }

    public final List<Entry> entries;
    public int color = 0xff8ceaff;
    public float lineWidth = 1f;

    public LineDataSet(List<Entry> entries, String label) {
        this.entries = entries;
    }

    /**
     * Ignored, like the circle, value and cubic setters below: only straight lines are drawn,
     * unlike MPAndroidChart.
     */
    public void setMode(Mode mode) {
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setLineWidth(float width) {
        lineWidth = width;
    }

    public void setCircleRadius(float radius) {
    }

    public void setValueTextColor(int color) {
    }

    public void setCircleColor(int color) {
    }

    public void setCircleColorHole(int color) {
    }

    public void setDrawCircles(boolean draw) {
    }

    public void setDrawValues(boolean draw) {
    }

    public void setCubicIntensity(float intensity) {
    }
}
