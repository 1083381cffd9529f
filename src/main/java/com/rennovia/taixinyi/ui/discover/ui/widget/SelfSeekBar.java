/*
 * A seek bar that hands touches to the superclass only while isScroll is true, and after the
 * normal drawing writes the current progress as a percentage below the track. One anti-aliased
 * Paint is reused by the drawing helpers, each setting its own colour first, and every size goes
 * through dip2px so it scales with screen density.
 */
package com.rennovia.taixinyi.ui.discover.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;

import com.rennovia.taixinyi.R;

public class SelfSeekBar extends AppCompatSeekBar {

    private Paint mPaint;
    private boolean isScroll = false;//false:滑动条不能滑动，true:可以滑动

    public SelfSeekBar(Context context) {
        super(context);
        init();
    }

    public SelfSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SelfSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Called from every constructor so mPaint is ready before the first onDraw; the 16dp text
        // size sets the label size.
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setDither(true);
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mPaint.setTextSize(dip2px(16));
        mPaint.setColor(getResources().getColor(R.color.text_color));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false while isScroll is off means the event is not consumed and the thumb does
        // not move.
        boolean result = false;
        if (isScroll){
            result = super.onTouchEvent(event);
        }
        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawScrollText(canvas);
    }

    private void drawThum(Canvas canvas){
        int progress = getProgress();
        float x = progress * 1.0f / getMax() * (getWidth() - dip2px(10));
        String progressText = progress + "%";
        if (x - mPaint.measureText(progressText)/2 <= 0){
            x = mPaint.measureText(progressText)/2;
        }else if (progress == 100){
            x -= dip2px(20);
        }

        canvas.drawCircle(x + dip2px(13), getHeight() / 2, dip2px(7), mPaint);
    }

    private void drawProgress(Canvas canvas) {

        int progress = getProgress();
        float x = progress * 1.0f / getMax() * (getWidth() - dip2px(10));
        String progressText = progress + "%";
        if (x - mPaint.measureText(progressText)/2 <= 0){
            x = mPaint.measureText(progressText)/2;
        }else if (progress == 100){
            x -= dip2px(10);
        }

        mPaint.setColor(getResources().getColor(R.color.main_color));
        canvas.drawRoundRect(new RectF(dip2px(10), getHeight() / 2 - dip2px(4), x + 13,
                getHeight() / 2 + dip2px(4)), dip2px(15), dip2px(15), mPaint);
    }

    private void drawBackGround(Canvas canvas) {

        mPaint.setColor(getResources().getColor(R.color.main_background_color));
        canvas.drawRoundRect(new RectF(dip2px(10), getHeight() / 2 - dip2px(4),
                getWidth() - dip2px(10), getHeight() / 2 + dip2px(4)), dip2px(15), dip2px(15), mPaint);
    }

    private void drawScrollText(Canvas canvas){

        mPaint.setColor(getResources().getColor(R.color.black));
        int progress = getProgress();
        // x scales progress across the width less 30dp, e.g. progress 50 of max 100 on a 330px
        // view at density 1 gives 0.5 × 300 = 150px.
        float x = progress * 1.0f / getMax() * (getWidth() - dip2px(30));
        String progressText = progress + "%";
        // If the text would start left of zero by half its measured width, x is pinned to that
        // half-width; otherwise at full progress it moves 10dp left.
        if (x - mPaint.measureText(progressText)/2 <= 0){
            x = mPaint.measureText(progressText)/2;
        }else if (progress == 100){
            x -= dip2px(10);
        }

        // The baseline sits 35dp below the view's vertical centre.
        canvas.drawText(progress + "%", x,getHeight()/2 + dip2px(35), mPaint);
    }

    /**
     * Converts density-independent pixels to pixels and truncates, e.g. 16dp at density 2.0
     * becomes 32.
     */
    private int dip2px(float dip) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, getResources().getDisplayMetrics());
    }
}
