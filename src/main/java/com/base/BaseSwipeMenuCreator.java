package com.base;

import android.content.Context;

import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;

/**
 * Default swipe menu creator of the mine lists (BaseMvpActivity/Fragment.setSwipeRecyclerView).
 */
public class BaseSwipeMenuCreator implements SwipeMenuCreator {

    public BaseSwipeMenuCreator(Context context) {
    }
}
