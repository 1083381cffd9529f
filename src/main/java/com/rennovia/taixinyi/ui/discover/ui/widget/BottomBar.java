/*
 * Lays out BottomBarTab views in a horizontal row of equal widths and tracks which one is
 * selected. addItem gives each tab a click listener bound to its index. Taps and setCurrentItem
 * both go through select, which updates the tabs' selected state and then calls the listener.
 * mCurrentPosition is the state select reads and updates.
 */
package com.rennovia.taixinyi.ui.discover.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of BottomBarTab. A tap (or setCurrentItem) selects a tab and tells the listener.
 */
public class BottomBar extends LinearLayout {

    public interface OnTabSelectedListener {
        void onTabSelected(int position, int prePosition);

        void onTabUnselected(int position);

        void onTabReselected(int position);
    }

    /**
     * Tabs in the order added; the index is the tab's position, and nothing removes a tab.
     */
    private final List<BottomBarTab> mTabs = new ArrayList<>();
    private OnTabSelectedListener mListener;
    /**
     * -1 means nothing is selected yet, so the first selection reports prePosition -1.
     */
    private int mCurrentPosition = -1;

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public BottomBar addItem(final BottomBarTab tab) {
        // Captured before the add, so the first tab is 0, the second 1, and so on.
        final int position = mTabs.size();
        mTabs.add(tab);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                select(position);
            }
        });
        // Width 0 with weight 1 gives every tab an equal share of the row.
        addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        return this;
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        mListener = listener;
    }

    /**
     * Posted, so a listener set right after this call still hears the selection.
     */
    public void setCurrentItem(final int position) {
        // Deferred to the view's message queue, so an out-of-range position is ignored only when
        // the posted select runs.
        post(new Runnable() {
            @Override
            public void run() {
                select(position);
            }
        });
    }

    /**
     * Out-of-range positions do nothing. Selecting the current tab only reports a reselect.
     * Otherwise the new tab is selected before the old one is cleared. Moving from 0 to 2 calls
     * onTabSelected(2, 0) and then onTabUnselected(0).
     */
    private void select(int position) {
        if (position < 0 || position >= mTabs.size()) {
            return;
        }
        int pre = mCurrentPosition;
        if (position == pre) {
            if (mListener != null) {
                mListener.onTabReselected(position);
            }
            return;
        }
        mCurrentPosition = position;
        mTabs.get(position).setSelected(true);
        if (pre >= 0) {
            mTabs.get(pre).setSelected(false);
        }
        if (mListener != null) {
            mListener.onTabSelected(position, pre);
            if (pre >= 0) {
                mListener.onTabUnselected(pre);
            }
        }
    }
}
