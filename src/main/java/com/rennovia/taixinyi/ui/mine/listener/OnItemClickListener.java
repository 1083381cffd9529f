/*
 * Callback for a click on an adapter item, given the RecyclerView holder, an untyped item object
 * and its position.
 */
package com.rennovia.taixinyi.ui.mine.listener;

import android.support.v7.widget.RecyclerView;

/**
 * 适配器的条目点击事件
 */

public interface OnItemClickListener {

    void onItemClick(RecyclerView.ViewHolder holder, Object o, int position);
}
