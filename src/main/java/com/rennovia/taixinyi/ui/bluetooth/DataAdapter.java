/*
 * Binds each HttpResult_1.ResBean in the list to a row of the given layout, writing only its
 * createDate into the row's tvTime text view.
 */
package com.rennovia.taixinyi.ui.bluetooth;

import android.content.Context;

import com.rennovia.taixinyi.R;
import com.rennovia.taixinyi.ui.discover.ui.adapter.MyBaseAdapter;

import java.util.List;

public class DataAdapter extends MyBaseAdapter<HttpResult_1.ResBean> {

    public DataAdapter(Context context, int layoutId, List<HttpResult_1.ResBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, final HttpResult_1.ResBean bean) {
        holder.setText(R.id.tvTime, bean.getCreateDate());

    }

}
