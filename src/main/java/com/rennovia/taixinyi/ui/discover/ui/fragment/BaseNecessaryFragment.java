package com.rennovia.taixinyi.ui.discover.ui.fragment;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.rennovia.taixinyi.R;
import com.rennovia.taixinyi.commom.MyApplication;
import com.rennovia.taixinyi.ui.discover.BaseFragment;
import com.rennovia.taixinyi.ui.discover.bean.DaiChanInfoBean;
import com.rennovia.taixinyi.ui.discover.bean.HttpResult2;
import com.rennovia.taixinyi.ui.discover.ui.activity.InHospitalMustActivity;
import com.rennovia.taixinyi.ui.discover.ui.adapter.MyBaseAdapter;
import com.rennovia.taixinyi.ui.discover.util.SignUtil;
import com.rennovia.taixinyi.ui.discover.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The goods of the "goodsType" argument (1..3) on one tab of the delivery list. The edit button
 * opens InHospitalMustActivity for the same type, where goods are added and deleted; the list
 * reloads each time this page resumes.
 */
public class BaseNecessaryFragment extends BaseFragment {

    private List<DaiChanInfoBean> mDatas = new ArrayList<>();
    private MyBaseAdapter<DaiChanInfoBean> mAdapter;
    private int goodsType;

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_base_necessary;
    }

    @Override
    protected void initViewsAndEvents() {
        goodsType = getArguments().getInt("goodsType");
        ListView listView = $(R.id.listView);
        mAdapter = new MyBaseAdapter<DaiChanInfoBean>(mContext, R.layout.item_list_must, mDatas) {
            @Override
            protected void convert(ViewHolder viewHolder, DaiChanInfoBean item) {
                viewHolder.setText(R.id.tvName, item.getGoodsName()).setText(R.id.tvCount, String.valueOf(item.amount));
                // Deleting is done on the edit screen.
                viewHolder.getView(R.id.img_7).setVisibility(View.GONE);
                // System goods (flag 1) carry a picture.
                if (item.flag == 1) {
                    viewHolder.getView(R.id.imgUrl).setVisibility(View.VISIBLE);
                    Glide.with(mContext).load(MyApplication.getBasePicUrl() + item.imgUrl).into((ImageView) viewHolder.getView(R.id.imgUrl));
                } else {
                    viewHolder.getView(R.id.imgUrl).setVisibility(View.GONE);
                }
            }
        };
        listView.setAdapter(mAdapter);
        $(R.id.btnEdit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, InHospitalMustActivity.class).putExtra("goodsType", goodsType));
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        requestGoods();
    }

    private void requestGoods() {
        request(new StringRequest(Request.Method.POST, QUERY_GOODSLIST_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        try {
                            Log.e("Ned", s);
                            hideDialog();
                            HttpResult2 res = mGson.fromJson(s, HttpResult2.class);
                            if (!res.isOk()) {
                                ToastUtils.toast(mContext, res.getMessage());
                            } else {
                                List<DaiChanInfoBean> beans = mGson.fromJson(res.getRes(), new TypeToken<List<DaiChanInfoBean>>() {
                                }.getType());
                                mDatas.clear();
                                mDatas.addAll(beans);
                                mAdapter.notifyDataSetChanged();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        try {
                            Log.e("Ned", String.valueOf(volleyError.getMessage()));
                            hideDialog();
                            if (String.valueOf(volleyError.getMessage()).contains("java.net.ConnectException: failed to connect to")) {
                                ToastUtils.toast(mContext, getResources().getString(R.string.check_net_state));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> maps = new HashMap<>();
                maps.put("userId", String.valueOf(getLoginInfo().getUserId()));
                maps.put("token", getLoginInfo().getToken());
                maps.put("goodsType", String.valueOf(goodsType));
                maps.put("sign", SignUtil.signStr("queryGoodsList"));
                if (MyApplication.language.equals("en")) {
                    maps.put("language", "en");
                } else {
                    maps.put("language", "zh");
                }
                return maps;
            }
        });
    }
}
