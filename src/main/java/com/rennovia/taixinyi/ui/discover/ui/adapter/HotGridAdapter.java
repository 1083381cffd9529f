/*
 * Shows each hot-search string in its grid cell's text view; the base adapter does all inflation
 * and view caching.
 */
package com.rennovia.taixinyi.ui.discover.ui.adapter;

import android.content.Context;

import com.rennovia.taixinyi.R;

import java.util.List;

public class HotGridAdapter extends MyBaseAdapter<String> {

    public HotGridAdapter(Context context, int resId, List<String> list) {
        super(context, resId, list);
    }

    @Override
    protected void convert(ViewHolder holder, String s) {
        holder.setText(R.id.tv_searchhot, s);
    }


}
