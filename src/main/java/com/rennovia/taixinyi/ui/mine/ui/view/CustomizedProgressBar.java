/*
 * Paints a grey rounded track across the whole view, then a primary-colored rounded bar over its
 * left part when there is progress. Both setters store their count and call invalidate so that
 * onDraw repaints.
 */
package com.rennovia.taixinyi.ui.mine.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.rennovia.taixinyi.R;

/**
 * A rounded horizontal bar filled to currentCount / maxCount.
 */
public class CustomizedProgressBar extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private int mMaxCount = 100;
    private int mCurrentCount;

    public CustomizedProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxCount(int maxCount) {
        mMaxCount = maxCount;
        invalidate();
    }

    public void setCurrentCount(int currentCount) {
        // Clamped to the maximum that is current at call time, so the fill cannot pass the track.
        // A later setMaxCount does not clamp it again, so set the maximum first.
        mCurrentCount = Math.min(currentCount, mMaxCount);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Using half the height as the corner radius gives fully round ends.
        float radius = getHeight() / 2f;
        mRect.set(0, 0, getWidth(), getHeight());
        mPaint.setColor(ContextCompat.getColor(getContext(), R.color.f0f0f0));
        canvas.drawRoundRect(mRect, radius, radius, mPaint);
        // A zero maximum is skipped so there is no division by zero, and a zero or negative count
        // draws only the track.
        if (mMaxCount > 0 && mCurrentCount > 0) {
            // Example: a width of 200 with 30 of 100 gives right = 200 * 30 / 100 = 60.
            mRect.right = getWidth() * mCurrentCount / (float) mMaxCount;
            mPaint.setColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
            canvas.drawRoundRect(mRect, radius, radius, mPaint);
        }
    }
}
