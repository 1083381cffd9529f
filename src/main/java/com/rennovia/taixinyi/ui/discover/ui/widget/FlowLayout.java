/*
 * Arranges visible children in wrapping rows. onMeasure measures every child, takes their total
 * width side by side capped at the space offered, then asks place for the height those rows need.
 * onLayout calls place again with the final width to position the children. Both passes use the
 * same wrapping rule, so the measured height matches the layout when the final width equals the
 * measured one. Children need MarginLayoutParams, which the generate and check overrides supply.
 */
package com.rennovia.taixinyi.ui.discover.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out left to right, starting a new row when one does not fit.
 */
public class FlowLayout extends ViewGroup {

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Sum of the visible children's widths plus margins, as if they sat on one row.
        int width = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                // With no width used, each child may take a full row, since it may start a row of
                // its own.
                measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                width += child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            }
        }
        // An unspecified width means no cap.
        int max = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec);
        // Example: three children 120 px wide with no padding, under a 300 px limit, give min(360,
        // 300) = 300.
        width = Math.min(width + getPaddingLeft() + getPaddingRight(), max);
        // The height is what the rows need when wrapped at that width.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(place(width, false), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Positions are relative to this view, so only the width r-l matters.
        place(r - l, true);
    }

    /**
     * Walks the children in rows within the given width, laying them out when asked, and
     * returns the height used.
     */
    private int place(int width, boolean layout) {
        int x = getPaddingLeft(), y = getPaddingTop(), rowHeight = 0;
        int right = width - getPaddingRight();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // Only a child that is not first in its row can wrap, so a child wider than the row
            // sits alone on it. At width 300, a third 120 px child would end at 360, so it moves
            // to the start of the next row.
            if (x > getPaddingLeft() && x + w > right) {
                x = getPaddingLeft();
                y += rowHeight;
                rowHeight = 0;
            }
            if (layout) {
                child.layout(x + lp.leftMargin, y + lp.topMargin,
                        x + lp.leftMargin + child.getMeasuredWidth(), y + lp.topMargin + child.getMeasuredHeight());
            }
            x += w;
            // A row is as tall as its tallest child, margins included.
            rowHeight = Math.max(rowHeight, h);
        }
        // With no visible children, the height is just the top and bottom padding.
        return y + rowHeight + getPaddingBottom();
    }

    /**
     * Every LayoutParams here is a MarginLayoutParams, because onMeasure and place cast to it.
     */
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * Params that fail this check are converted through generateLayoutParams(LayoutParams) when a
     * child is added.
     */
    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }
}
