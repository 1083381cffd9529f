/*
 * ScrollView that takes a gesture from its children only when it would by default and the drag
 * moves more vertically than sideways.
 */
package com.rennovia.taixinyi.ui.bluetooth;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {
    View.OnTouchListener mGestureListener;
    private GestureDetector mGestureDetector = new GestureDetector(new YScrollDetector());

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A zero length turns off the faded top and bottom edges.
        setFadingEdgeLength(0);
    }

    // Intercept only when the gesture scrolls mostly in the y direction
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The && short-circuits, so the detector sees only events the ScrollView already wants; a
        // tie such as distanceX = distanceY = 3 is not intercepted.
        return super.onInterceptTouchEvent(ev) && mGestureDetector.onTouchEvent(ev);
    }

    class YScrollDetector extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return Math.abs(distanceY) > Math.abs(distanceX);
        }
    }
}
