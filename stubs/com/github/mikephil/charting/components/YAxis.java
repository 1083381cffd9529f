// Stand-in for MPAndroidChart: a y axis' settings.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
