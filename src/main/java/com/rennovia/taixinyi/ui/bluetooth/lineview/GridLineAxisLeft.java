/*
 * Draws the left value labels in a narrow white strip. onMeasure fixes the width at
 * Config.leftMargin and splits the measured height, less the top and bottom padding, into
 * Config.cntVerticalLines rows. onDraw then puts each label on one of those rows, so the labels
 * line up with GridLineView's rows when both views get the same height.
 */
package com.rennovia.taixinyi.ui.bluetooth.lineview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class GridLineAxisLeft extends View {
    private static final String TAG = "GridLineAxisLeft";
    private Paint mPaint_text;
    private int heigh;
    private int width;
    private int gridspace_heigh;

    public GridLineAxisLeft(Context context) {
        super(context);
        inite(context);
    }

    public GridLineAxisLeft(Context context, AttributeSet attrs) {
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
        String text = "";
        canvas.drawText(text, Config.leftMargin - mPaint_text.measureText(text), Config.brokenline_top / 2, mPaint_text);
        // Rows 0 to 20 step 10 units down from heightMaxValue: row 0 shows 200, rows 4, 8, 12 and
        // 16 show 160, 120, 80 and 40, and row 20 (value 0) is skipped.
        for (int i = 0; i < 21; i++) {
            if (i == 0) {
                text = "" + (Config.heightMaxValue - i * 10);
                // With centre alignment at leftMargin minus the text width, the label ends half
                // its width short of the strip edge; the +5 drops the baseline just below the row
                // line.
                canvas.drawText(text, Config.leftMargin - mPaint_text.measureText(text), gridspace_heigh * i + Config.brokenline_top + 5, mPaint_text);
            }
            if (i > 0 && i % 4 == 0 && i != 20) {
                text = "" + (Config.heightMaxValue - i * 10);
                canvas.drawText(text, Config.leftMargin - mPaint_text.measureText(text), gridspace_heigh * i + Config.brokenline_top + 5, mPaint_text);
            }
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = Config.leftMargin;
        heigh = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        // Integer row height, e.g. (500 - 50 - 50) / 20 = 20 px; any remainder is left unused
        // below the last row.
        gridspace_heigh = (heigh - Config.brokenline_bottom - Config.brokenline_top) / Config.cntVerticalLines;
        setMeasuredDimension(width, heigh);
    }
}
