/*
 * Shows each search-history string in its row and passes taps on that row's delete view to the
 * registered listener, together with the tapped view and the row's string; with no listener set,
 * taps do nothing.
 */
package com.rennovia.taixinyi.ui.discover.ui.adapter;

import android.content.Context;
import android.view.View;

import com.rennovia.taixinyi.R;

import java.util.List;

public class HisListAdapter extends MyBaseAdapter<String> {

    public HisListAdapter(Context context, int resId, List<String> list) {
        super(context, resId, list);
    }

    @Override
    protected void convert(ViewHolder viewHolder, final String item) {
        viewHolder.setText(R.id.tv_searchsiatory, item);
        // The listener is rebuilt on every bind so it captures the string now shown in this
        // recycled row.
        viewHolder.setOnClickListener(R.id.history_delete, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itenViewInterface != null) {
                    itenViewInterface.onclick(viewHolder.getView(R.id.history_delete), item);
                }
            }
        });
    }

    private ItenViewInterface itenViewInterface;

    public void setItemViewSetOnclick(ItenViewInterface listener) {
        itenViewInterface = listener;
    }

    //侦听器
    public interface ItenViewInterface {
        void onclick(View view, String item);
    }
}
