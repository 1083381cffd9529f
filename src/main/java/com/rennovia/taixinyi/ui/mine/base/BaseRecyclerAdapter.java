/*
 * Abstract RecyclerView adapter base that stores the item click listener and context for
 * subclasses. Subclasses still supply the item count, holder creation and binding for ViewHolder
 * items.
 */
package com.rennovia.taixinyi.ui.mine.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.base.ViewHolder;
import com.events.OnItemClickListeners;

public abstract class BaseRecyclerAdapter extends RecyclerView.Adapter<ViewHolder>{

	protected OnItemClickListeners mOnItemClickListeners;
	protected Context mContext;

	public BaseRecyclerAdapter(OnItemClickListeners onItemClickListeners, Context context) {
		mOnItemClickListeners = onItemClickListeners;
		mContext = context;
	}
}
