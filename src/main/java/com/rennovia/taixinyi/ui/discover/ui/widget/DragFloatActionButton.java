/*
 * Moves the button by following raw screen coordinates through a touch sequence and decides on
 * release whether it was a tap. lastX and lastY hold the last point the button moved to, and
 * dragging latches once the finger has gone past the touch slop.
 */
package com.rennovia.taixinyi.ui.discover.ui.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * A floating image button that can be dragged inside its parent; a tap without a drag clicks it.
 */
public class DragFloatActionButton extends AppCompatImageView {

    private final int touchSlop;
    private float lastX, lastY;
    private boolean dragging;

    public DragFloatActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Uses raw screen coordinates, since the view's own coordinates shift as it moves.
                lastX = event.getRawX();
                lastY = event.getRawY();
                dragging = false;
                setPressed(true);
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - lastX, dy = event.getRawY() - lastY;
                // Compares |dx|+|dy| against the slop, measured from the down point, because the
                // last point only updates once dragging starts; after that, every move drags.
                if (dragging || Math.abs(dx) + Math.abs(dy) > touchSlop) {
                    dragging = true;
                    View parent = (View) getParent();
                    // Clamped so the button stays fully inside the parent; the parent is cast to
                    // View.
                    setX(Math.max(0, Math.min(getX() + dx, parent.getWidth() - getWidth())));
                    setY(Math.max(0, Math.min(getY() + dy, parent.getHeight() - getHeight())));
                    lastX = event.getRawX();
                    lastY = event.getRawY();
                }
                break;
            case MotionEvent.ACTION_UP:
                setPressed(false);
                // Releasing after a drag does not count as a click.
                if (!dragging) {
                    performClick();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                break;
        }
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }
}
