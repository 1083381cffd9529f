/*
 * Shows help entries in a RecyclerView, one row per entry with its title, and passes row taps to
 * the listener given at construction. onCreateViewHolder inflates the row layout, and the inner
 * ViewHolder finds the title text and the clickable container once. onBindViewHolder then fills
 * those views from the list item at the bound position. The list is kept by reference, so
 * getItemCount and binding read the caller's current contents.
 */
package com.rennovia.taixinyi.ui.mine.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennovia.taixinyi.R;
import com.rennovia.taixinyi.ui.mine.bean.HelpAndFeedbackBean;
import com.rennovia.taixinyi.ui.mine.listener.OnItemClickListener;

import java.util.List;

public class HelpAndFeedBackAdapter extends RecyclerView.Adapter<HelpAndFeedBackAdapter.ViewHolder>{
    private Context mContext;
    private List<HelpAndFeedbackBean.HelpListBean> mList;
    /**
     * Holds the entry bound most recently; each onBindViewHolder call overwrites it.
     */
    private HelpAndFeedbackBean.HelpListBean helpListBean;

    private OnItemClickListener onitemClickListener;

    public HelpAndFeedBackAdapter(Context context, List<HelpAndFeedbackBean.HelpListBean> mList,  OnItemClickListener onitemClickListener) {
        this.mContext = context;
        this.mList = mList;
        this.onitemClickListener = onitemClickListener;
    }

    @Override
    public HelpAndFeedBackAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_mine_help_feedback, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        helpListBean = mList.get(position);
        // A null entry or a null title shows an empty row, not the title a recycled holder showed.
        holder.tv.setText("");
        if (helpListBean != null) {
            if (helpListBean.getHelpTitle() != null) {
                holder.tv.setText(helpListBean.getHelpTitle());
            }
        }
        // The listener gets the holder and the position captured at bind time, but the item
        // argument is null, so a receiver has to find the entry in its own copy of the list; a tap
        // on the third row calls onItemClick(holder, null, 2).
        holder.llClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onitemClickListener.onItemClick(holder, null, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Keeps the two row views found by id, so binding does not search the view tree again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv;
        private LinearLayout llClick;

        public ViewHolder(View view) {
            super(view);
            tv = view.findViewById(R.id.tv_mine_help_feedback_title);
            llClick = view.findViewById(R.id.ll_click);
        }
    }
}
