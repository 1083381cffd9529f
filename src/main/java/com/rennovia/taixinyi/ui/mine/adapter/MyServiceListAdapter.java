/*
 * Shows service titles in a RecyclerView and passes row taps to the listener with the holder and
 * position. Rows are built by the shared holder type's create call with the service-list layout,
 * and the title view is looked up by id on each bind.
 */
package com.rennovia.taixinyi.ui.mine.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.base.ViewHolder;
import com.events.OnItemClickListeners;
import com.rennovia.taixinyi.R;
import com.rennovia.taixinyi.ui.mine.bean.MyServiceListBean;

import java.util.List;

public class MyServiceListAdapter extends RecyclerView.Adapter<ViewHolder>{
    private Context mContext;
    private OnItemClickListeners onItemClickListeners;
    private List<MyServiceListBean.ServerListBean> mList;
    private MyServiceListBean.ServerListBean serverListBean;

    public MyServiceListAdapter(Context mContext, OnItemClickListeners onItemClickListeners,  List<MyServiceListBean.ServerListBean> serverList) {
        this.mContext = mContext;
        this.onItemClickListeners = onItemClickListeners;
        this.mList = serverList;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return ViewHolder.create(mContext, R.layout.item_mine_service_list, null);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        serverListBean = mList.get(position);
        TextView tvTitle = holder.getView(R.id.tv_mine_item_title);
        // When the title is null, the text view keeps the text it had from its previous bind.
        if (serverListBean.getServerTitle() != null) {
            tvTitle.setText(serverListBean.getServerTitle());
        }
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // As in the help list, the item argument is null, so receivers tell rows apart
                // only by position.
                onItemClickListeners.onItemClick(holder, null, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }
}
