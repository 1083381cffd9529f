// Stand-in for MPAndroidChart: a View drawing each LineDataSet as a plain polyline inside the axes' ranges.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

public class LineChart extends View {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String noDataText = "No chart data available.";
    private LineData data;

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Ignored: no description is drawn, unlike MPAndroidChart, which draws its text.
     */
    public void setDescription(Description description) {
    }

    public void setDrawBorders(boolean enabled) {
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    public void setDrawGridBackground(boolean enabled) {
    }

    /**
     * Ignored, like drag and scale: this stub handles no gestures, unlike MPAndroidChart.
     */
    public void setTouchEnabled(boolean enabled) {
    }

    public void setDragEnabled(boolean enabled) {
    }

    public void setScaleEnabled(boolean enabled) {
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    /**
     * Returns a fresh Legend on each call and draws none, unlike MPAndroidChart, which returns and
     * draws the chart's own legend.
     */
    public Legend getLegend() {
        return new Legend();
    }

    public void setData(LineData data) {
        this.data = data;
        invalidate();
    }

    /**
     * Redraws at once, unlike MPAndroidChart, which animates over the given durations.
     */
    public void animateXY(int durationX, int durationY) {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float minX = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, minY = Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        if (data != null) {
            for (LineDataSet set : data.getDataSets()) {
                for (Entry e : set.entries) {
                    minX = Math.min(minX, e.getX());
                    maxX = Math.max(maxX, e.getX());
                    minY = Math.min(minY, e.getY());
                    maxY = Math.max(maxY, e.getY());
                }
            }
        }
        if (minX > maxX) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0xff888888);
            paint.setTextSize(14 * getResources().getDisplayMetrics().density);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, paint);
            return;
        }
        if (!Float.isNaN(xAxis.axisMinimum)) minX = xAxis.axisMinimum;
        if (!Float.isNaN(xAxis.axisMaximum)) maxX = xAxis.axisMaximum;
        if (!Float.isNaN(axisLeft.axisMinimum)) minY = axisLeft.axisMinimum;
        if (!Float.isNaN(axisLeft.axisMaximum)) maxY = axisLeft.axisMaximum;
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        float sx = maxX > minX ? w / (maxX - minX) : 0, sy = maxY > minY ? h / (maxY - minY) : 0;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1);
        paint.setColor(xAxis.axisLineColor);
        canvas.drawLine(getPaddingLeft(), getPaddingTop() + h, getPaddingLeft() + w, getPaddingTop() + h, paint);
        paint.setColor(axisLeft.axisLineColor);
        canvas.drawLine(getPaddingLeft(), getPaddingTop(), getPaddingLeft(), getPaddingTop() + h, paint);
        for (LineDataSet set : data.getDataSets()) {
            Path path = new Path();
            for (int i = 0; i < set.entries.size(); i++) {
                Entry e = set.entries.get(i);
                float px = getPaddingLeft() + (e.getX() - minX) * sx;
                float py = getPaddingTop() + h - (e.getY() - minY) * sy;
                if (i == 0) path.moveTo(px, py);
                else path.lineTo(px, py);
            }
            paint.setColor(set.color);
            paint.setStrokeWidth(set.lineWidth * getResources().getDisplayMetrics().density);
            canvas.drawPath(path, paint);
        }
    }
}
