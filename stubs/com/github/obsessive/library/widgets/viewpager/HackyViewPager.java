// Stand-in for HackyViewPager of the obsessive library (com.github.obsessive.library, a local module of the
// original project that no registry serves): a ViewPager for zoomable pages (PhotoView) that ignores the
// IllegalArgumentException a multi-touch zoom can raise while the pager intercepts touches.
package com.github.obsessive.library.widgets.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class HackyViewPager extends ViewPager {

    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
