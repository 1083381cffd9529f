package com.events;

import com.base.ViewHolder;

/**
 * Row click of the mine lists: the holder, the row's item (may be null) and its position.
 */
public interface OnItemClickListeners {
    void onItemClick(ViewHolder viewHolder, Object data, int position);
}
