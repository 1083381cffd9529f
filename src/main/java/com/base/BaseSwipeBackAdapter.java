package com.base;

import android.support.v7.widget.RecyclerView;

/**
 * Adapter type for the lists with swipe menus (BaseMvpActivity/Fragment.setSwipeRecyclerView).
 */
public abstract class BaseSwipeBackAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
}
