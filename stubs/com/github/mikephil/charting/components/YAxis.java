// Stand-in for MPAndroidChart: a y axis' settings (only the left one is drawn).
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    public void setEnabled(boolean enabled) {
    }
}
