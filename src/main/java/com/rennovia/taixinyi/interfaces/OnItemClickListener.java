package com.rennovia.taixinyi.interfaces;

import android.view.View;

/**
 * Click callback that reports the item's position and its group index.
 */
public interface OnItemClickListener {
    /**
     * item的监听器
     *
     * @param view
     * @param position
     * @param group
     */
    void onItemClick(View view, int position, int group);
}
