/*
 * Lists hospitals in a RecyclerView, writing each entry's name into its row and passing taps on
 * the whole row to the listener. Rows come from the shared holder type's create call with the
 * search-area layout, and views are fetched from the holder by id at bind time. Unlike the other
 * RecyclerView adapters here, a click passes the hospital entry itself along with the holder and
 * position.
 */
package com.rennovia.taixinyi.ui.mine.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.ViewHolder;
import com.events.OnItemClickListeners;
import com.rennovia.taixinyi.R;
import com.rennovia.taixinyi.ui.mine.bean.HospitalListBean;

import java.util.List;

public class MineSearchAreaAdapter extends RecyclerView.Adapter<ViewHolder>{
    private Context mContext;
    private OnItemClickListeners onItemClickListeners;
    private  List<HospitalListBean.HospitalListB> mList;
    /**
     * Last entry bound; every onBindViewHolder call replaces it.
     */
    private HospitalListBean.HospitalListB hospitalListBean;

    public MineSearchAreaAdapter(Context mContext, OnItemClickListeners onItemClickListeners,  List<HospitalListBean.HospitalListB> hospitalList) {
        this.mContext = mContext;
        this.onItemClickListeners = onItemClickListeners;
        this.mList = hospitalList;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return ViewHolder.create(mContext, R.layout.item_mine_search_area, null);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        hospitalListBean = mList.get(position);
        LinearLayout llHospitalName = holder.getView(R.id.ll_mine_hospital_name);
        TextView tvHospitalName = holder.getView(R.id.tv_mine_hospital_name);
        // A null name empties the row, so a recycled row shows no other hospital's name.
        if (hospitalListBean.getHospitalname() != null) {
            tvHospitalName.setText(hospitalListBean.getHospitalname());
        } else {
            tvHospitalName.setText("");
        }

        // The entry is read from mList again when the tap happens, using the position fixed at
        // bind time, so a row bound at position 4 reports whatever mList.get(4) holds at that
        // moment.
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListeners.onItemClick(holder, mList.get(position), position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }
}
