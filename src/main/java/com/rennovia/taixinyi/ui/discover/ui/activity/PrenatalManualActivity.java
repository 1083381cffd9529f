/*
 * Lists the prenatal check plan, reloading it by a POST request on every onResume, and opens
 * PrenatalManualInfoActivity with the tapped item unless its state is 99. The request is sent
 * either as a guest with expInfo or as the logged-in user with userId and token, chosen by whether
 * the guest login info has a non-empty expInfo; isYk records the same test for the adapter. Each
 * successful response builds a new adapter with the returned expireFlag, refills mDatas and marks
 * the first item whose state is 0 as current.
 */
package com.rennovia.taixinyi.ui.discover.ui.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.rennovia.taixinyi.R;
import com.rennovia.taixinyi.commom.MyApplication;
import com.rennovia.taixinyi.ui.discover.BaseActivity;
import com.rennovia.taixinyi.ui.discover.bean.CheckListInfoBean;
import com.rennovia.taixinyi.ui.discover.bean.HttpResult;
import com.rennovia.taixinyi.ui.discover.ui.adapter.PrenatalManualAdapter;
import com.rennovia.taixinyi.ui.discover.util.SignUtil;
import com.rennovia.taixinyi.ui.discover.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 产前手册
 *
 */

public class PrenatalManualActivity extends BaseActivity {
    private ListView listView;
    private List<CheckListInfoBean.CheckListBean> mDatas;
    private PrenatalManualAdapter mAdapter;
    /**
     * True when the guest login info carries a non-empty expInfo; passed to every adapter built
     * here.
     */
    private boolean isYk = false;
    /**
     * Null until the first successful response, so the adapter built in initViewsAndEvents
     * receives null.
     */
    private String expireFlag;
    /**
     * Guards the marking loop so only the first item with state 0 gets isCurrent; cleared in
     * onResume before each reload.
     */
    private boolean isChange = false;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_prenatal_manual;
    }

    @Override
    protected void initViewsAndEvents() {
        initTitle(true, true, false, false, false, R.drawable.left_arrow, getResources().getString(R.string.title_cjsc), -1, "", getResources().getString(R.string.title_btn_skip));

        listView = $(R.id.listView);

        mDatas = new ArrayList<>();

        if (!getYKLoginInfo().getExpInfo().equals("")) {
            isYk = true;
        }
        mAdapter = new PrenatalManualAdapter(mContext, R.layout.item_list_prenatal_manual, mDatas, isYk, expireFlag);
        listView.setAdapter(mAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Items with state 99 ignore taps and open nothing.
                if (mDatas.get(position).getState() == 99) {
                    return;
                }
                Bundle mBundle = new Bundle();
                mBundle.putSerializable("bean", mDatas.get(position));
                readGoForData(PrenatalManualInfoActivity.class, mBundle);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resetting isFirst and isChange before the reload lets the new data be marked afresh.
        mAdapter.isFirst = true;
        isChange = false;
        requestCheckPlanList();
    }

    /**
     * 产检计划表
     */
    private void requestCheckPlanList() {
        StringRequest request = new StringRequest(Request.Method.POST, QUERY_CHECK_PLANLIST_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    Log.e("Jun", response);
                    hideDialog();
                    HttpResult httpResult = mGson.fromJson(response, HttpResult.class);
                    if (!httpResult.isOk()) {
                        ToastUtils.toast(mContext, httpResult.getMessage());
                    } else {
                        CheckListInfoBean bean = mGson.fromJson(httpResult.getRes(), CheckListInfoBean.class);

                        mDatas.clear();

                        expireFlag = bean.getExpireFlag();
                        // A new adapter is needed because expireFlag is a constructor argument; it
                        // wraps the same mDatas list filled just below.
                        listView.setAdapter(mAdapter = new PrenatalManualAdapter(mContext, R.layout.item_list_prenatal_manual, mDatas, isYk, expireFlag));
                        for (CheckListInfoBean.CheckListBean bean1 : bean.getCheckList()) {
                            mDatas.add(bean1);
                        }
                        // For states [1, 1, 0, 0] only index 2 is marked isCurrent, since isChange
                        // turns true at the first match.
                        for (int i = 0; i < mDatas.size(); i++) {
                            if (!isChange&&mDatas.get(i).getState() == 0) {
                                isChange = true;
                                mDatas.get(i).isCurrent = true;
                            }
                        }

                        mAdapter.notifyDataSetChanged();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                try {
                    Log.e("Jun", String.valueOf(volleyError.getMessage()));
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
                Map<String, String> map = new HashMap<>();
                // Guest requests send token "1" with expInfo instead of a user id and real token.
                if (!getYKLoginInfo().getExpInfo().equals("")) {
                    map.put("token", "1");
                    map.put("expInfo", getYKLoginInfo().getExpInfo());
                } else {
                    map.put("userId", String.valueOf(getLoginInfo().getUserId()));
                    map.put("token", String.valueOf(getLoginInfo().getToken()));
                }
                map.put("sign", SignUtil.signStr("queryCheckPlanList"));
                if (MyApplication.language.equals("en")) {
                    map.put("language", "en");
                } else {
                    map.put("language", "zh");
                }
                // Every parameter is logged, with the token value replaced by "***".
                for (String s : map.keySet()) {
                    Log.e("Jun", "s====>" + s + "====" + ("token".equals(s) ? "***" : map.get(s)));
                }

                return map;
            }
        };

        request(request);

    }

}
