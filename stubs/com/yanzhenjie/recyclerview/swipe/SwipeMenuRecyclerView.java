// Stand-in for SwipeRecyclerView (com.yanzhenjie): a plain RecyclerView (no swipe menus are shown).
package com.yanzhenjie.recyclerview.swipe;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class SwipeMenuRecyclerView extends RecyclerView {
    public SwipeMenuRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSwipeMenuCreator(SwipeMenuCreator creator) {
    }

    public void setSwipeMenuItemClickListener(OnSwipeMenuItemClickListener listener) {
    }
}
