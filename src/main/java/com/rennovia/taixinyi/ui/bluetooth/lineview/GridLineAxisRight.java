/*
 * Draws the right-hand percent labels in a white strip Config.leftMargin - 10 px wide, splitting
 * the height into rows with the same formula as the chart so each label sits on a grid row.
 */
package com.rennovia.taixinyi.ui.bluetooth.lineview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class GridLineAxisRight extends View {
    private static final String TAG = "GridLineAxisLeft";
    private Paint mPaint_text;
    private int heigh;
    private int width;
    private int gridspace_heigh;

    public GridLineAxisRight(Context context) {
        super(context);
        inite(context);
    }

    public GridLineAxisRight(Context context, AttributeSet attrs) {
        super(context, attrs);
        inite(context);
    }

    private void inite(Context context) {
        mPaint_text = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint_text.setColor(Color.BLACK);
        mPaint_text.setTextAlign(Paint.Align.CENTER);
        mPaint_text.setTextSize(18);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.WHITE);
        // Only even i of 0, 2 and 4 draw, giving 0%, 50% and 100% (i * Config.gridspace_width) on
        // rows 20, 18 and 16, counting up from the bottom line.
        for (int i = 0; i <= 4; i++) {
            if (i % 2 == 0) {
                String text = i * Config.gridspace_width+"%";
                // The centre x is the same for every label: width + the width of "100%" -
                // rightMargin, i.e. 70 - 80 = -10 plus that text width.
                canvas.drawText(text, width + mPaint_text.measureText("100%") - Config.rightMargin, gridspace_heigh * (20 - i) + Config.brokenline_top + 5, mPaint_text);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = Config.leftMargin - 10;
        heigh = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        gridspace_heigh = (heigh - Config.brokenline_bottom - Config.brokenline_top) / Config.cntVerticalLines;
        setMeasuredDimension(width, heigh);
    }
}
