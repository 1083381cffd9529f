/*
 * Binds prenatal check entries to cards showing check number, pregnancy week, actual date or a
 * pending status, key points and a state label, then colours each card from the entry's state and
 * current flag. Tapping the balloon area shows a toast for entries in state 0 and otherwise opens
 * the edit screen with the entry, except in isYK mode, where taps do nothing. When expireFlag is
 * "1", a final pass overrides the colours: only the last list entry keeps the highlighted look and
 * every other card turns grey.
 */
package com.rennovia.taixinyi.ui.discover.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.rennovia.taixinyi.R;
import com.rennovia.taixinyi.ui.discover.bean.CheckListInfoBean;
import com.rennovia.taixinyi.ui.discover.ui.activity.EditPrenatalManualInfoActivity;
import com.rennovia.taixinyi.ui.discover.util.ToastUtils;
import com.rennovia.taixinyi.util.ResUtils;

import java.util.List;

public class PrenatalManualAdapter extends MyBaseAdapter<CheckListInfoBean.CheckListBean> {

    /**
     * Only the exact value "1" turns on the expiry colouring; null and any other value leave the
     * state colouring as it is.
     */
    private String expireFlag = "";

    /**
     * isYK and expireFlag are fixed for the adapter's lifetime, because no setters exist for them.
     */
    public PrenatalManualAdapter(Context context, int resId, List<CheckListInfoBean.CheckListBean> list, boolean isYK, String expireFlag) {
        super(context, resId, list);
        this.isYK = isYK;
        this.expireFlag = expireFlag;
    }

    private int pos = -1;
    public boolean isFirst = true;
    private boolean isYK;

    @Override
    protected void convert(ViewHolder holder, final CheckListInfoBean.CheckListBean item) {

        // Each format string carries a %%% placeholder that is replaced with the number, so an
        // order number of 3 puts 3 where %%% stood in the check-count text. A null or empty actual
        // date shows the pending status string instead.
        holder.setText(R.id.tvCount, mContext.getResources().getString(R.string.num_check).replace("%%%", "" + item.getOrderNum()))
                .setText(R.id.tvZhou, mContext.getResources().getString(R.string.yun_week).replace("%%%", "" + item.getWeeks()))
                .setText(R.id.tvTime, TextUtils.isEmpty(item.getActualDate()) ? mContext.getResources().getString(R.string.status_wt) : item.getActualDate())
                .setText(R.id.tvContent, item.getKeypoint());
        // These lookups hit the holder's cache, since setText above already resolved four of these
        // ids for this row.
        final TextView tvCount = holder.getView(R.id.tvCount);
        final TextView tvZhou = holder.getView(R.id.tvZhou);
        final TextView tvContent = holder.getView(R.id.tvContent);
        final TextView tvTime = holder.getView(R.id.tvTime);
        final TextView tvQibaoDown = holder.getView(R.id.tvqibaodown);
        final TextView tvQibaoUp = holder.getView(R.id.tvqibaoup);
        final View llQibao = holder.getView(R.id.llqibao);
        final CardView cardView = holder.getView(R.id.cardView);
        final TextView tvState= holder.getView(R.id.tv_state);
        // The listener is rebuilt on every bind so it captures the item currently shown in this
        // recycled row.
        holder.setOnClickListener(R.id.llqibao, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In isYK mode taps are ignored before any state check.
                if(isYK){
                    return;
                }
                // State 0 only shows a toast; states 1 and 99, and any other value, open the
                // editor.
                if (item.getState() == 0) {
                    ToastUtils.toast(mContext, mContext.getResources().getString(R.string.toast_time_wd));

                } else {
                    Bundle bundle = new Bundle();
                    // The whole bean goes into the Intent extras as a Serializable under the key
                    // "bean", which the edit screen has to read back with that same key.
                    bundle.putSerializable("bean", item);
                    Intent intent = new Intent(mContext, EditPrenatalManualInfoActivity.class);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
            }
        });
        // Every state branch sets all text colours, the card colour and the balloon drawable,
        // since recycled rows would otherwise keep the previous item's styling. A state other than
        // 0, 1 or 99 sets neither label nor colours, so such a row keeps whatever the recycled
        // view last showed.
        if (item.getState() == 0) {//未到
            tvState.setText(ResUtils.getText(R.string.str_not_to));
            // A non-current entry gets hint-coloured text and a pink week label on a white card,
            // while the current entry below gets white text on a main-colour card; the balloon
            // drawable and its two labels look the same either way.
            if (!item.isCurrent) {
                llQibao.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.img_qiabao));
                tvQibaoUp.setTextColor(mContext.getResources().getColor(R.color.main_color));
                tvQibaoDown.setTextColor(mContext.getResources().getColor(R.color.main_color));
                tvCount.setTextColor(mContext.getResources().getColor(R.color.text_hint_color));
                tvZhou.setTextColor(mContext.getResources().getColor(R.color.text_fenghongse_color));
                tvContent.setTextColor(mContext.getResources().getColor(R.color.text_hint_color));
                tvTime.setTextColor(mContext.getResources().getColor(R.color.text_hint_color));
                tvState.setTextColor(mContext.getResources().getColor(R.color.text_hint_color));
                cardView.setCardBackgroundColor(mContext.getResources().getColor(R.color.white));
            } else {
                llQibao.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.img_qiabao));
                tvQibaoUp.setTextColor(mContext.getResources().getColor(R.color.main_color));
                tvQibaoDown.setTextColor(mContext.getResources().getColor(R.color.main_color));
                tvCount.setTextColor(mContext.getResources().getColor(R.color.white));
                tvZhou.setTextColor(mContext.getResources().getColor(R.color.white));
                tvContent.setTextColor(mContext.getResources().getColor(R.color.white));
                tvTime.setTextColor(mContext.getResources().getColor(R.color.white));
                tvState.setTextColor(mContext.getResources().getColor(R.color.white));
                cardView.setCardBackgroundColor(mContext.getResources().getColor(R.color.main_color));
            }
        } else if (item.getState() == 1) {//完成
            // Completed entries use the same two colour schemes as state 0; only the label
            // differs.
            tvState.setText(ResUtils.getText(R.string.str_completed));
            if (!item.isCurrent) {
                llQibao.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.img_qiabao));
                tvQibaoUp.setTextColor(mContext.getResources().getColor(R.color.main_color));
                tvQibaoDown.setTextColor(mContext.getResources().getColor(R.color.main_color));
                tvCount.setTextColor(mContext.getResources().getColor(R.color.text_hint_color));
                tvZhou.setTextColor(mContext.getResources().getColor(R.color.text_fenghongse_color));
                tvContent.setTextColor(mContext.getResources().getColor(R.color.text_hint_color));
                tvTime.setTextColor(mContext.getResources().getColor(R.color.text_hint_color));
                tvState.setTextColor(mContext.getResources().getColor(R.color.text_hint_color));
                cardView.setCardBackgroundColor(mContext.getResources().getColor(R.color.white));
            } else {
                llQibao.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.img_qiabao));
                tvQibaoUp.setTextColor(mContext.getResources().getColor(R.color.main_color));
                tvQibaoDown.setTextColor(mContext.getResources().getColor(R.color.main_color));
                tvCount.setTextColor(mContext.getResources().getColor(R.color.white));
                tvZhou.setTextColor(mContext.getResources().getColor(R.color.white));
                tvContent.setTextColor(mContext.getResources().getColor(R.color.white));
                tvTime.setTextColor(mContext.getResources().getColor(R.color.white));
                tvState.setTextColor(mContext.getResources().getColor(R.color.white));
                cardView.setCardBackgroundColor(mContext.getResources().getColor(R.color.main_color));
            }
        } else if (item.getState() == 99) {//未填写
            // State 99 likewise differs from the other states only in its label.
            tvState.setText(ResUtils.getText(R.string.str_unfilled));
            if (!item.isCurrent) {
                llQibao.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.img_qiabao));
                tvQibaoUp.setTextColor(mContext.getResources().getColor(R.color.main_color));
                tvQibaoDown.setTextColor(mContext.getResources().getColor(R.color.main_color));
                tvCount.setTextColor(mContext.getResources().getColor(R.color.text_hint_color));
                tvZhou.setTextColor(mContext.getResources().getColor(R.color.text_fenghongse_color));
                tvContent.setTextColor(mContext.getResources().getColor(R.color.text_hint_color));
                tvTime.setTextColor(mContext.getResources().getColor(R.color.text_hint_color));
                tvState.setTextColor(mContext.getResources().getColor(R.color.text_hint_color));
                cardView.setCardBackgroundColor(mContext.getResources().getColor(R.color.white));
            } else {
                llQibao.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.img_qiabao));
                tvQibaoUp.setTextColor(mContext.getResources().getColor(R.color.main_color));
                tvQibaoDown.setTextColor(mContext.getResources().getColor(R.color.main_color));
                tvCount.setTextColor(mContext.getResources().getColor(R.color.white));
                tvZhou.setTextColor(mContext.getResources().getColor(R.color.white));
                tvContent.setTextColor(mContext.getResources().getColor(R.color.white));
                tvTime.setTextColor(mContext.getResources().getColor(R.color.white));
                tvState.setTextColor(mContext.getResources().getColor(R.color.white));
                cardView.setCardBackgroundColor(mContext.getResources().getColor(R.color.main_color));
            }
        }

        // Runs after the state styling, so when expireFlag is "1" its colours replace those just
        // set, while the state label text stays.
        if (expireFlag != null && expireFlag.equals("1")) {
            // indexOf compares with equals and scans the list on every bind. For a list of 5
            // entries only index 4 takes this branch, and indexes 0 to 3 turn grey; an entry equal
            // to an earlier one would be matched at the earlier index.
            if (mDatas.indexOf(item) == mDatas.size() - 1) {
                llQibao.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.img_qiabao));
                tvQibaoUp.setTextColor(mContext.getResources().getColor(R.color.main_color));
                tvQibaoDown.setTextColor(mContext.getResources().getColor(R.color.main_color));
                tvCount.setTextColor(mContext.getResources().getColor(R.color.white));
                tvZhou.setTextColor(mContext.getResources().getColor(R.color.white));
                tvContent.setTextColor(mContext.getResources().getColor(R.color.white));
                tvTime.setTextColor(mContext.getResources().getColor(R.color.white));
                tvState.setTextColor(mContext.getResources().getColor(R.color.white));
                cardView.setCardBackgroundColor(mContext.getResources().getColor(R.color.main_color));
            } else {
                // The grey look uses a grey balloon drawable, grey text everywhere and a light
                // grey card.
                llQibao.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.huiseqiqiu));
                tvQibaoUp.setTextColor(mContext.getResources().getColor(R.color.gray));
                tvQibaoDown.setTextColor(mContext.getResources().getColor(R.color.gray));
              // The card colour here is a literal hex value, not a colour resource like the other
              // branches use.
              cardView.setCardBackgroundColor(Color.parseColor("#e2e2e2"));
                tvCount.setTextColor(mContext.getResources().getColor(R.color.gray));
                tvZhou.setTextColor(mContext.getResources().getColor(R.color.gray));
                tvContent.setTextColor(mContext.getResources().getColor(R.color.gray));
                tvTime.setTextColor(mContext.getResources().getColor(R.color.gray));
                tvState.setTextColor(mContext.getResources().getColor(R.color.gray));
            }
        }
    }
}
