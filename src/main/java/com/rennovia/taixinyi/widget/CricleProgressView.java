/*
 * Draws a gauge with three parts: a grey 230-degree ring open at the bottom, a coloured arc laid
 * on it whose sweep in degrees equals the reading, and the reading in the centre with a label
 * below it. setNum picks the arc paint by range and records the reading, then startRotateAnim
 * moves mCurrentAngle from its present value towards mTotalAngle and copies the reading into
 * mCurrentNum. Every animation frame calls postInvalidate. onSizeChanged has to run before any
 * drawing, because it builds the radius and rectangles that onDraw uses.
 */
package com.rennovia.taixinyi.widget;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.rennovia.taixinyi.R;

/**
 * 胎心 bar
 */

public class CricleProgressView extends View {
    private static final int GREEN_COLOR = -16333676;
    private static final int GRAY_COLOR = -4277324;
    private Paint mMiddleRingPaint, mCenterTextPaint, mMiddleProgressPaint,mPointerBitmapPaint;
    private PaintFlagsDrawFilter mPaintFlagsDrawFilter;
    /**
     * radius is half the view width and serves as the centre on both axes for the progress arc and
     * the text. defaultSize is the 100dp fallback size in pixels.
     */
    private int radius, width, height, mBitmapHeight, mBitmapWidth, defaultSize;
    private RectF mInnerArc, mMiddleArc, mMiddleProgressArc;

    private float progressRadius;
    /**
     * Angles are in degrees. The track is drawn from -mStartAngle and sweeps back by mEndAngle,
     * and the progress arc also begins at -mStartAngle in its own rotated frame.
     */
    private static final float mStartAngle = 115;
    private static final float mEndAngle = 230;
    /**
     * This is the sweep the progress arc animates towards. setNum sets it to the reading itself,
     * so 140 gives a 140-degree arc, while the starting 230 fills the whole track.
     */
    private float mTotalAngle = 230;
    /**
     * Sweep drawn now, advanced by the arc animator; each new animation starts from here rather
     * than from zero.
     */
    private float mCurrentAngle = 0;

    private int mCurrentNum = 0;
    /**
     * Last reading given to setNum. drawCenterText colours the number by it, and the number
     * animator copies it into mCurrentNum.
     */
    private int mTargetNum = 240;

    private String sesameLevel = "";
    private String evaluationTime = "";

    public CricleProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CricleProgressView(Context context) {
        this(context, null);
    }

    public CricleProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Every constructor ends here, so all paints exist before the first measure or draw.
        init();
    }

    private void init() {
        defaultSize = dp2px(100);
        // onDraw applies this filter to turn on anti-aliasing and bitmap filtering for all canvas
        // drawing, and it clears no flags.
        mPaintFlagsDrawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG);
        mMiddleRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mMiddleRingPaint.setStyle(Paint.Style.STROKE);
        mMiddleRingPaint.setStrokeCap(Paint.Cap.ROUND);
        // Stroke widths are raw pixels, not dp, so the ring looks thinner on denser screens.
        mMiddleRingPaint.setStrokeWidth(10);
        mMiddleRingPaint.setColor(GRAY_COLOR);
        mCenterTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mCenterTextPaint.setTextAlign(Paint.Align.CENTER);
        mMiddleProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mMiddleProgressPaint.setColor(getResources().getColor(R.color.colorPrimary));
        mMiddleProgressPaint.setStrokeCap(Paint.Cap.ROUND);
        mMiddleProgressPaint.setStrokeWidth(10);
        mMiddleProgressPaint.setStyle(Paint.Style.STROKE);

        mPointerBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPointerBitmapPaint.setColor(getResources().getColor(R.color.colorPrimary));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both axes share one default, so a view with no constraints comes out square.
        setMeasuredDimension(resolveMeasure(widthMeasureSpec, defaultSize), resolveMeasure(heightMeasureSpec, defaultSize));
    }

    /**
     * UNSPECIFIED gives the default size. AT_MOST gives the smaller of limit and default, e.g.
     * limit 200px with default 275px gives 200. EXACTLY gives the size asked for.
     */
    public int resolveMeasure(int measureSpec, int defaultSize) {
        int result = defaultSize;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        switch (specMode) {
            case MeasureSpec.UNSPECIFIED:
                result = defaultSize;
                break;
            case MeasureSpec.AT_MOST:
                result = Math.min(specSize, defaultSize);
                break;
            case MeasureSpec.EXACTLY:
                result = specSize;
                break;
        }
        return result;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
        // Only the width sets the radius; a view that is not square still gets a circle sized to
        // its width.
        radius = width / 2;
        mInnerArc = new RectF(-radius * 5 / 8, -radius * 5 / 8, radius *
                5 / 8, radius * 5 / 8);

        mMiddleArc = new RectF(-radius * 3 / 4, -radius * 3 / 4, radius * 3 / 4, radius * 3 / 4);
        // This uses integer maths like the track: radius 137 gives 822 / 8 = 102, the same as 137
        // * 3 / 4, so the progress arc lies exactly on the grey track.
        progressRadius = radius * 6 / 8;
        mMiddleProgressArc = new RectF(-progressRadius, -progressRadius, progressRadius, progressRadius);
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        canvas.setDrawFilter(mPaintFlagsDrawFilter);
        // Drawn in this order so that the progress arc lands on top of the grey track.
        drawArc(canvas);
        drawCenterText(canvas);

        drawBitmapProgress(canvas);
    }

    private void drawBitmapProgress(Canvas canvas) {
        canvas.save();
        // Centre is (radius, radius), half the width on both axes. The 270-degree turn puts the
        // arc start at 270 - 115 = 155 degrees, which is the track's left end.
        canvas.translate(radius,radius);
        canvas.rotate(270);
        // A positive sweep runs clockwise over the top, e.g. 140 ends at 155 + 140 = 295 degrees.
        // Handled readings top out at 180, so the arc stays short of the track's far end at 230.
        canvas.drawArc(mMiddleProgressArc, -mStartAngle, mCurrentAngle, false, mMiddleProgressPaint);
        canvas.rotate(mStartAngle - 47 + mCurrentAngle);
        canvas.restore();
    }

    private void drawCenterText(Canvas canvas) {
        // Sizes are raw pixels; the number is drawn at 60 px with its baseline 20 px below the
        // centre.
        mCenterTextPaint.setTextSize(60);
        Typeface font = Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL);
        mCenterTextPaint.setTypeface(font);
        // This colour overrides whatever setNum set on the same paint, because it is recomputed
        // from mTargetNum on each draw.
        if (mTargetNum >= 110 && mTargetNum <= 160) {
            mCenterTextPaint.setColor(getResources().getColor(R.color.colorPrimary));
        } else {
            mCenterTextPaint.setColor(getResources().getColor(R.color.line_color_1));
        }
        // Anything outside 80–180 shows as "--". That covers the initial 0 and readings below 80,
        // even though setNum still draws an arc for those.
        if (mCurrentNum > 180 || mCurrentNum < 80) {
            canvas.drawText("--", radius, radius + 20, mCenterTextPaint);
        } else {
            canvas.drawText(String.valueOf(mCurrentNum), radius, radius + 20, mCenterTextPaint);
        }

        mCenterTextPaint.setTextSize(40);
        Typeface font2 = Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL);
        mCenterTextPaint.setTypeface(font2);
        mCenterTextPaint.setColor(GRAY_COLOR);
        // The label is drawn in grey at 40 px, 80 px below the centre.
        canvas.drawText(getResources().getString(R.string.heart_baby), radius, radius + 80, mCenterTextPaint);
    }

    private void drawArc(Canvas canvas) {
        canvas.save();
        canvas.translate(width / 2, height / 2);
        // Turning 140 and starting at -115 puts the start at 25 degrees. The sweep of -230 then
        // runs anticlockwise over the top to 155 degrees, leaving a 130-degree gap at the bottom.
        canvas.rotate(140);
        canvas.drawArc(mMiddleArc, -mStartAngle, -mEndAngle, false, mMiddleRingPaint);
        canvas.restore();
    }

    /**
     * Each handled range gets a fresh stroke paint: 110–160 uses colorPrimary, the other ranges
     * use line_color_1. A value in no range, such as 181 or more, keeps the previous paint and
     * target but still restarts the animation, and its number shows as "--".
     */
    public void setNum(int foetalHeartNum) {
        // Each range is tested separately and no input matches more than one. The matching block
        // builds a fresh arc paint and sets the sweep to the reading.
        if (foetalHeartNum >= 80 && foetalHeartNum < 110) {
            mMiddleProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mMiddleProgressPaint.setColor(getResources().getColor(R.color.line_color_1));
            mMiddleProgressPaint.setStrokeCap(Paint.Cap.ROUND);
            mMiddleProgressPaint.setStrokeWidth(10);
            mMiddleProgressPaint.setStyle(Paint.Style.STROKE);
            mTargetNum = foetalHeartNum;
            // The sweep in degrees equals the reading, e.g. 95 gives a 95-degree arc.
            mTotalAngle = foetalHeartNum;
            mCenterTextPaint.setColor(getResources().getColor(R.color.line_color_1));
        }

        if (foetalHeartNum < 80) {
            mMiddleProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mMiddleProgressPaint.setColor(getResources().getColor(R.color.line_color_1));
            mMiddleProgressPaint.setStrokeCap(Paint.Cap.ROUND);
            mMiddleProgressPaint.setStrokeWidth(10);
            mMiddleProgressPaint.setStyle(Paint.Style.STROKE);
            mTargetNum = foetalHeartNum;
            mTotalAngle = foetalHeartNum;
            mCenterTextPaint.setColor(getResources().getColor(R.color.line_color_1));
        }

        if (foetalHeartNum > 160 && foetalHeartNum < 181) {
            mMiddleProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mMiddleProgressPaint.setColor(getResources().getColor(R.color.line_color_1));
            mMiddleProgressPaint.setStrokeCap(Paint.Cap.ROUND);
            mMiddleProgressPaint.setStrokeWidth(10);
            mMiddleProgressPaint.setStyle(Paint.Style.STROKE);
            mTargetNum = foetalHeartNum;
            mTotalAngle = foetalHeartNum;
            mCenterTextPaint.setColor(getResources().getColor(R.color.line_color_1));
        }

        if (foetalHeartNum >= 110 && foetalHeartNum <= 160) {
            mMiddleProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mMiddleProgressPaint.setColor(getResources().getColor(R.color.colorPrimary));
            mMiddleProgressPaint.setStrokeCap(Paint.Cap.ROUND);
            mMiddleProgressPaint.setStrokeWidth(10);
            mMiddleProgressPaint.setStyle(Paint.Style.STROKE);
            mTargetNum = foetalHeartNum;
            mTotalAngle = foetalHeartNum;
        }
        // This runs for every input, even one that no range matched. The centre number and its
        // colour follow it, while the arc keeps its old sweep.
        mTargetNum = foetalHeartNum;

        startRotateAnim();
    }

    public void startRotateAnim() {
        // The animation starts from the angle now on screen. For example, going from 120 to 150
        // sweeps 30 degrees over 2 s with easing at both ends.
        ValueAnimator animator = ValueAnimator.ofFloat(mCurrentAngle, mTotalAngle);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(2000);

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame stores the new sweep and schedules onDraw through postInvalidate.
                mCurrentAngle = (float) animation.getAnimatedValue();
                postInvalidate();
            }
        });
        animator.start();

        // Start and end are both mTargetNum, so the number shows the new reading at once while
        // only the arc animates.
        ValueAnimator numberAnimator = ValueAnimator.ofInt(mTargetNum, mTargetNum);
        numberAnimator.setDuration(2000);
        numberAnimator.setInterpolator(new LinearInterpolator());
        numberAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mCurrentNum = (int) animation.getAnimatedValue();
                postInvalidate();
            }
        });
        numberAnimator.start();
    }

    /**
     * 根据手机分辨率dp转成px
     */
    public int dp2px(int dpValue) {
        // Adding 0.5 before the cast rounds to the nearest pixel, e.g. 100 * 2.625 = 262.5, plus
        // 0.5 truncates to 263.
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

}
