/*
 * Shows search results handed in from outside through doSearchSuccess, each title with the
 * searched words in the main colour. The adapter binds mDatas, and an empty view stands in while
 * there are no results. doSearchSuccess sets key and refills mDatas, and the adapter's rebind then
 * reads both. A tap passes the tapped article's bean to the detail screen.
 */
package com.rennovia.taixinyi.ui.discover.ui.fragment;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rennovia.taixinyi.R;
import com.rennovia.taixinyi.commom.MyApplication;
import com.rennovia.taixinyi.ui.discover.BaseFragment;
import com.rennovia.taixinyi.ui.discover.bean.NewsInfoBean;
import com.rennovia.taixinyi.ui.discover.bean.SearchListInfoBean;
import com.rennovia.taixinyi.ui.discover.ui.activity.NewMaSchoolInfoActivity;
import com.rennovia.taixinyi.ui.discover.ui.adapter.MyBaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The articles SearchActivity found, with the searched words marked in each title. A tap opens
 * the article like the new-mum school list does.
 */
public class SearchResultFragment extends BaseFragment {

    /**
     * Refilled only by doSearchSuccess and read by the adapter and the tap handler.
     */
    private List<NewsInfoBean.NewsListBean> mDatas = new ArrayList<>();
    private MyBaseAdapter<NewsInfoBean.NewsListBean> mAdapter;
    /**
     * Starts empty, so rows drawn before any search get no colouring.
     */
    private String key = "";

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_search_result;
    }

    @Override
    protected void initViewsAndEvents() {
        ListView listView = $(R.id.listView);
        // While mDatas is empty, including before the first search, the list shows tvEmpty
        // instead.
        listView.setEmptyView($(R.id.tvEmpty));
        mAdapter = new MyBaseAdapter<NewsInfoBean.NewsListBean>(mContext, R.layout.item_list_school, mDatas) {
            @Override
            protected void convert(ViewHolder viewHolder, NewsInfoBean.NewsListBean item) {
                String title = String.valueOf(item.getTitleName());
                SpannableString text = new SpannableString(title);
                // Only the first occurrence is coloured, and matching is case-sensitive. For the
                // title "Prenatal diet tips" and key "diet", start is 9 and the span covers 9 to
                // 13. An empty key is skipped because indexOf("") would give 0 and a zero-width
                // span.
                int start = key.isEmpty() ? -1 : title.indexOf(key);
                if (start >= 0) {
                    // getColor(int) reads the colour from resources; the flag 0 sets no special
                    // span behaviour.
                    text.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main_color)),
                            start, start + key.length(), 0);
                }
                ((TextView) viewHolder.getView(R.id.tvTitle)).setText(text);
                Glide.with(mContext).load(MyApplication.getBasePicUrl() + item.getTitleImg())
                        .into((ImageView) viewHolder.getView(R.id.imgTitle));
            }
        };
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // Valid because the adapter shows mDatas with one row per element and no header.
                bundle.putSerializable("bean", mDatas.get(position));
                readGoForData(NewMaSchoolInfoActivity.class, bundle);
            }
        });
    }

    /**
     * Replaces the shown results with those of a finished search for key.
     */
    public void doSearchSuccess(String key, SearchListInfoBean bean) {
        // Set before notifyDataSetChanged, so the rebind colours titles with the new key.
        this.key = key;
        mDatas.clear();
        // A null result list leaves mDatas empty, which shows the empty view.
        if (bean.getNewsList() != null) {
            mDatas.addAll(bean.getNewsList());
        }
        mAdapter.notifyDataSetChanged();
    }
}
