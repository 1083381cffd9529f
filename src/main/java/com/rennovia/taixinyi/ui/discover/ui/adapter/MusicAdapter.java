/*
 * Binds songs to rows showing title and singer, and ticks the play checkbox only on the row whose
 * list index equals the selected position.
 */
package com.rennovia.taixinyi.ui.discover.ui.adapter;

import android.content.Context;
import android.widget.CheckBox;

import com.rennovia.taixinyi.R;
import com.rennovia.taixinyi.ui.discover.bean.MusicInfoBean;

import java.util.List;

public class MusicAdapter extends MyBaseAdapter<MusicInfoBean.MusicListBean> {

    /**
     * Defaults to 0, so the first row shows as selected until a caller sets another index; a
     * change appears only when rows are next bound.
     */
    private int selectPosition;

    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
    }

    public MusicAdapter(Context context, int resId, List<MusicInfoBean.MusicListBean> list) {
        super(context, resId, list);
    }

    @Override
    protected void convert(ViewHolder holder, MusicInfoBean.MusicListBean bean) {
        holder.setText(R.id.tvSongName, String.valueOf(bean.getMusicTitle()));
        holder.setText(R.id.tvSonger, String.valueOf(bean.singer));
        CheckBox checkBox = holder.getView(R.id.imgPlay);
        if (selectPosition == mDatas.indexOf(bean)) {
            checkBox.setChecked(true);
        } else {
            checkBox.setChecked(false);
        }

    }

}
