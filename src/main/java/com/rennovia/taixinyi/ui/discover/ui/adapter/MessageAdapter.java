/*
 * Binds messages to rows showing type, time, text and read status, plus a delete checkbox. The
 * checkbox's visibility follows the public isShow flag, and its checked state is kept on each
 * message bean rather than in the view.
 */
package com.rennovia.taixinyi.ui.discover.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

import com.rennovia.taixinyi.R;
import com.rennovia.taixinyi.ui.discover.bean.MessageBean;

import java.util.List;

public class MessageAdapter extends MyBaseAdapter<MessageBean.MessageListBean> {


    public MessageAdapter(Context context, int resId, List<MessageBean.MessageListBean> list) {
        super(context, resId, list);

    }


    private int pos = -1;
    public boolean isFirst = true;
    public boolean isShow = false;

    @Override
    protected void convert(ViewHolder holder, final MessageBean.MessageListBean item) {
        // The creation date is cut to its first 16 characters, so it must be at least that long or
        // substring throws.
        holder.setText(R.id.tvTitle, item.getMessageTypeDesc()).setText(R.id.tvTime, item.getCreateDate().substring(0, 16)).
                setText(R.id.tvContent, item.getMessage()).setText(R.id.tvStatus, item.getIsReadDesc());

        if (isShow) {
            holder.getView(R.id.ch_delete).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.ch_delete).setVisibility(View.GONE);
        }
        CheckBox checkBox = holder.getView(R.id.ch_delete);
        // The checked state is restored from the bean because recycled rows would otherwise keep a
        // previous item's tick.
        if (item.isCheck()) {
            checkBox.setChecked(true);
        } else {
            checkBox.setChecked(false);
        }
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (item.isCheck()) {
                    item.setCheck(false);
                } else {
                    item.setCheck(true);
                }
            }
        });
    }
}
