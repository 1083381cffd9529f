// Stand-in for MPAndroidChart: the chart's description label (this stand-in draws none).
package com.github.mikephil.charting.components;

public class Description {
    public void setText(String text) {
    }
}
