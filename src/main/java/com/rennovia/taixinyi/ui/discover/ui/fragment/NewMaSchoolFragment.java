/*
 * Lists the articles of one type, given by the "newsType" argument. initViewsAndEvents binds
 * mDatas to the list and opens an article's detail screen on tap. The first time the page is
 * shown, the fragment posts one search request for that type. The reply replaces the contents of
 * mDatas, and the adapter is told to redraw. The list field is the only state the adapter, the tap
 * handler and the reply share.
 */
package com.rennovia.taixinyi.ui.discover.ui.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.rennovia.taixinyi.R;
import com.rennovia.taixinyi.commom.MyApplication;
import com.rennovia.taixinyi.ui.discover.BaseFragment;
import com.rennovia.taixinyi.ui.discover.bean.HttpResult;
import com.rennovia.taixinyi.ui.discover.bean.NewsInfoBean;
import com.rennovia.taixinyi.ui.discover.ui.activity.NewMaSchoolInfoActivity;
import com.rennovia.taixinyi.ui.discover.ui.adapter.MyBaseAdapter;
import com.rennovia.taixinyi.ui.discover.util.SignUtil;
import com.rennovia.taixinyi.ui.discover.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The articles of the "newsType" argument (1..3), loaded on first visibility. A tap opens the
 * article with its list bean under "bean".
 */
public class NewMaSchoolFragment extends BaseFragment {

    /**
     * Shared by the adapter, the tap handler and the reply; it is refilled in place so the adapter
     * keeps the same list object.
     */
    private List<NewsInfoBean.NewsListBean> mDatas = new ArrayList<>();
    private MyBaseAdapter<NewsInfoBean.NewsListBean> mAdapter;

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_new_ma_school;
    }

    @Override
    protected void initViewsAndEvents() {
        // The tap position maps straight onto mDatas because the list has no header views.
        ListView listView = $(R.id.listView);
        // One row per article: its title picture and title.
        mAdapter = new MyBaseAdapter<NewsInfoBean.NewsListBean>(mContext, R.layout.item_list_school, mDatas) {
            @Override
            protected void convert(ViewHolder viewHolder, NewsInfoBean.NewsListBean item) {
                viewHolder.setText(R.id.tvTitle, String.valueOf(item.getTitleName()));
                // The image URL is the app's picture base URL followed by the item's relative
                // path; a null path is appended as "null".
                Glide.with(mContext).load(MyApplication.getBasePicUrl() + item.getTitleImg())
                        .into((ImageView) viewHolder.getView(R.id.imgTitle));
            }
        };
        listView.setAdapter(mAdapter);
        // Passes the tapped row's own bean, so the detail screen gets the title and image fields
        // without another list query.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // Indexing mDatas directly is fine only while the adapter shows mDatas one row per
                // element.
                bundle.putSerializable("bean", mDatas.get(position));
                readGoForData(NewMaSchoolInfoActivity.class, bundle);
            }
        });
    }

    @Override
    protected void onFirstUserVisible() {
        // Loads once, on first visibility; going back to this page does not reload it.
        request(new StringRequest(Request.Method.POST, SEARCH_LIST_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            Log.e("Jun", response);
                            // Hidden before parsing, so a bad reply still dismisses it.
                            hideDialog();
                            // The reply is an envelope; its res is parsed again into the article
                            // list bean.
                            HttpResult httpResult = mGson.fromJson(response, HttpResult.class);
                            if (!httpResult.isOk()) {
                                ToastUtils.toast(mContext, httpResult.getMessage());
                            } else {
                                NewsInfoBean bean = mGson.fromJson(httpResult.getRes(), NewsInfoBean.class);
                                // Clear then addAll, so the reply replaces any earlier articles
                                // instead of appending to them.
                                mDatas.clear();
                                mDatas.addAll(bean.getNewsList());
                                // Volley delivers replies on the main thread, so the adapter can
                                // be notified here directly.
                                mAdapter.notifyDataSetChanged();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        try {
                            Log.e("Jun", String.valueOf(error.getMessage()));
                            hideDialog();
                            // Only a failed connection gets the network toast; a null message
                            // reads as "null" and is only logged.
                            if (String.valueOf(error.getMessage()).contains("java.net.ConnectException: failed to connect to")) {
                                ToastUtils.toast(mContext, getResources().getString(R.string.check_net_state));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley calls this when it writes the POST body, so visitor or member state is
                // read at send time.
                Map<String, String> params = new HashMap<String, String>();
                // A visitor sends token "1" and the due date instead of a member's id and token.
                if (!getYKLoginInfo().getExpInfo().equals("")) {
                    params.put("token", "1");
                    params.put("expInfo", getYKLoginInfo().getExpInfo());
                } else {
                    params.put("userId", String.valueOf(getLoginInfo().getUserId()));
                    params.put("token", String.valueOf(getLoginInfo().getToken()));
                }
                // No searchCon: every article of this type, in one page.
                params.put("newsType", String.valueOf(getArguments().getInt("newsType")));
                // A page size of 10000 with page 1 is how the request asks for the full list in a
                // single reply.
                params.put("pageSize", "10000");
                params.put("pageNum", "1");
                // Signed with this endpoint's method name, searchList.
                params.put("sign", SignUtil.signStr("searchList"));
                // Any language other than "en" goes out as "zh".
                if (MyApplication.language.equals("en")) {
                    params.put("language", "en");
                } else {
                    params.put("language", "zh");
                }
                return params;
            }
        });
    }
}
