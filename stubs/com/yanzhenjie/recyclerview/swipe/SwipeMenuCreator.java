// Stand-in for SwipeRecyclerView (com.yanzhenjie): the swipe menu creator type.
package com.yanzhenjie.recyclerview.swipe;

public interface SwipeMenuCreator {
}
