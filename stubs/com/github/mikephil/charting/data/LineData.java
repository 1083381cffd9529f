// Stand-in for MPAndroidChart: the line sets a LineChart draws (null sets are left out).
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public class LineData {
    private final List<LineDataSet> sets = new ArrayList<>();

    public LineData(LineDataSet... dataSets) {
        if (dataSets != null) {
            for (LineDataSet s : dataSets) {
                if (s != null) sets.add(s);
            }
        }
    }

    public List<LineDataSet> getDataSets() {
        return sets;
    }
}
