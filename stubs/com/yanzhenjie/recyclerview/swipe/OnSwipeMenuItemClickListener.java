// Stand-in for SwipeRecyclerView (com.yanzhenjie): the swipe menu item click listener type.
package com.yanzhenjie.recyclerview.swipe;

public interface OnSwipeMenuItemClickListener {
}
