/*
 * Draws a battery icon with an outline, a fill sized by the power level, and a terminal cap. It is
 * horizontal when the orientation attribute is 0 and vertical otherwise. Attributes are read once
 * in the two-argument constructor. onMeasure refreshes the cached width and height that both
 * drawing helpers read. setPower and setColor store a value and call invalidate so that onDraw
 * repaints.
 */
package com.rennovia.taixinyi.ui.bluetooth;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.rennovia.taixinyi.R;

public class BatteryView extends View {
	/**
	 * The horizontal drawing treats 10 as full and the vertical drawing treats 100 as full.
	 */
	private int mPower = 10;
	private int mColor;
	private int orientation;
	private int height;
	private int width;
	
	public BatteryView(Context context) {
		super(context);
	}
	
	public BatteryView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Reads color (default opaque white), orientation and power from the Battery styleable.
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.Battery);
		mColor = ta.getColor(R.styleable.Battery_color, Color.WHITE);
        orientation = ta.getInt(R.styleable.Battery_orientation, 0);
        mPower = ta.getInt(R.styleable.Battery_power, 10);
        width = getMeasuredWidth();
        height = getMeasuredHeight();
        ta.recycle();
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		width = getMeasuredWidth();
        height = getMeasuredHeight();
	}
	
	@Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(orientation == 0){
            drawHorizontalBattery(canvas);
        }else{
            drawVerticalBattery(canvas);			
        }
    }
	
    private void drawHorizontalBattery(Canvas canvas){
        Paint mPaint = new Paint();
        mPaint.setColor(mColor);	//battery color
        mPaint.setStyle(Style.STROKE);
        // With width 200 and height 100, the stroke is 10 and the outline is (5,5,185,95). Its
        // right edge stops one stroke width short to leave room for the cap drawn at
        // (190,25,200,75).
        float strokeWidth = width / 20f;
        float halfStrokeWidth = strokeWidth / 2f;
        mPaint.setStrokeWidth(strokeWidth);
        RectF r = new RectF(halfStrokeWidth, halfStrokeWidth, width - strokeWidth - halfStrokeWidth, height  - halfStrokeWidth);
        canvas.drawRect(r, mPaint);
        mPaint.setStrokeWidth(0);
        mPaint.setStyle(Style.FILL);
        // Power 5 gives (200-20)*5/10 = 90, so the fill spans x 10 to 90.
        float powerWidth = (width - 2 * strokeWidth) * mPower / 10f;
        r = new RectF(strokeWidth, strokeWidth, powerWidth,  height - strokeWidth );
        // mPower is an int, so 8 and below paint the fill red and 9 and above paint it white. The
        // fill never uses mColor, which only colours the outline here.
        if(mPower <= 8.3){
            mPaint.setColor(Color.RED);
        }
        if(mPower >= 8.3){
            mPaint.setColor(Color.WHITE);
        }
        canvas.drawRect(r, mPaint);
        r = new RectF(width - strokeWidth, height * 0.25f, width , height * 0.75f);
        mPaint.setColor(Color.WHITE);
        canvas.drawRect(r, mPaint);
    }
	
	private void drawVerticalBattery(Canvas canvas){
		Paint mPaint = new Paint();
	    mPaint.setColor(mColor);	//battery color
	    mPaint.setStyle(Style.STROKE);	 
	    float strokeWidth = height / 20f; 
	    float halfStrokeWidth = strokeWidth / 2f;
	    mPaint.setStrokeWidth(strokeWidth);
	    int top = (int) (strokeWidth + 0.5f); 
	    RectF r = new RectF(halfStrokeWidth, top + halfStrokeWidth, width - halfStrokeWidth, height - halfStrokeWidth);
	    canvas.drawRect(r, mPaint);
	    mPaint.setStrokeWidth(0);
	    // With height 200, the stroke is 10 and top is 10. Power 50 gives (200-10-10)*50/100 = 90
	    // empty pixels, so the mColor fill runs from y 110 to 190 and the cap spans y 0 to top.
	    float remainderHeight = (height - top - strokeWidth) * (100 - mPower) / 100f;
	    r = new RectF(strokeWidth, top + strokeWidth + remainderHeight, width - strokeWidth, height - strokeWidth);
	    mPaint.setStyle(Style.FILL); 
	    canvas.drawRect(r, mPaint);
	    r = new RectF(width / 4f, 0, 0.75f * width, top);
	    canvas.drawRect(r, mPaint);
	}
	 
	public void setPower(int power){
		mPower = power;
		// Only negative values are replaced, and they become 10. Values above the full mark are
		// stored as given.
		if(mPower < 0){
			mPower = 10;
		}
		invalidate();
	}
	
	public void setColor(int color) {
		mColor = color;
		invalidate();
	}
	
	public int getPower(){
		return mPower;
	}
}
