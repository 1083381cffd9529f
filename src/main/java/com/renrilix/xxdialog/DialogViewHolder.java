/*
 * Inflates the layout once and caches each view the first time getView finds it by id.
 */
package com.renrilix.xxdialog;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;

/**
 * The inflated content of an XXDialog, with its views looked up once.
 */
public class DialogViewHolder {
    private final SparseArray<View> mViews = new SparseArray<>();
    private final View mConvertView;

    DialogViewHolder(Context context, int layoutId) {
        // Inflated with no parent, so the dialog that receives this view decides its layout.
        mConvertView = LayoutInflater.from(context).inflate(layoutId, null);
    }

    View getConvertView() {
        return mConvertView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int id) {
        View view = mViews.get(id);
        // An id that is not found stores null, and since a null entry looks like a miss, it is
        // searched again on the next call.
        if (view == null) {
            view = mConvertView.findViewById(id);
            mViews.put(id, view);
        }
        // This is an unchecked cast, so asking for the wrong view type fails with a
        // ClassCastException where the caller assigns the result.
        return (T) view;
    }
}
