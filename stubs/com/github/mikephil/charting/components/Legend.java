// Stand-in for MPAndroidChart: the legend switch (this stand-in draws no legend).
package com.github.mikephil.charting.components;

public class Legend {
    public void setEnabled(boolean enabled) {
    }
}
