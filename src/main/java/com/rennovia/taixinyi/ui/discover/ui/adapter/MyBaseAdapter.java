/*
 * Generic list adapter that holds the supplied list by reference, inflates one layout per row and
 * caches child views in a per-row holder; subclasses only fill a row in convert. getView inflates
 * only when no recycled view is passed in, stores a ViewHolder as the row's tag, then calls
 * convert with the item at that position. Holder lookups go through a per-row SparseArray, so
 * findViewById runs once per id per row.
 */
package com.rennovia.taixinyi.ui.discover.ui.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

public abstract class MyBaseAdapter<T> extends BaseAdapter {

    protected Context mContext;
    // 填充数据的list
    protected List<T> mDatas;
    private int mResId;

    public MyBaseAdapter(Context context, int resId, List<T> list) {
        mContext = context;
        mResId = resId;
        mDatas = list;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty.
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas == null ? null : mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they do not stay stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, mResId, null);
            // The holder constructor first tags the view with its SparseArray; this call then
            // replaces that tag with the holder, which keeps its own reference to the array.
            convertView.setTag(new ViewHolder(convertView));
        }
        convert((ViewHolder) convertView.getTag(), mDatas.get(position));
        return convertView;
    }

    /**
     * 抽象方法, 需要自己实现
     *
     * @param viewHolder
     * @param t
     */
    protected abstract void convert(ViewHolder viewHolder, T t);

    public class ViewHolder {
        private View mConvertView;
        private SparseArray<View> mSparseArray;

        public ViewHolder(View convertView) {
            mConvertView = convertView;
            mSparseArray = (SparseArray<View>) convertView.getTag();
            if (mSparseArray == null) {
                mSparseArray = new SparseArray<>();
                convertView.setTag(mSparseArray);
            }
        }

        public <T extends View> T getView(int viewId) {
            View view = mSparseArray.get(viewId);
            if (view == null) {
                view = mConvertView.findViewById(viewId);
                mSparseArray.put(viewId, view);
            }
            return (T) view;
        }

        public ViewHolder setText(int viewId, String text) {
            TextView tv = getView(viewId);
            tv.setText(text);
            return this;
        }

        public ViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
            View view = getView(viewId);
            view.setOnClickListener(listener);
            return this;
        }
    }
}
