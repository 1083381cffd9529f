/*
 * Shows one planned check-up and the items it includes. initViewsAndEvents reads the check-up from
 * the intent extras, fills the title, week and key point, and binds two item lists that share one
 * tap handler. It then posts the detail query for that check-up. The reply refills both lists in
 * place. bean is the state shared across all of these steps: the texts come from it and the
 * query's planId is its checkId.
 */
package com.rennovia.taixinyi.ui.discover.ui.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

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
import com.rennovia.taixinyi.ui.discover.bean.PrenatalManualInfoBean;
import com.rennovia.taixinyi.ui.discover.ui.adapter.MyBaseAdapter;
import com.rennovia.taixinyi.ui.discover.util.SignUtil;
import com.rennovia.taixinyi.ui.discover.util.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One check-up of the plan (extra "bean", a CheckListBean): its week, key point, and its routine
 * and special items. Tapping an item opens ProjectInfoActivity, which explains it.
 */
public class PrenatalManualInfoActivity extends BaseActivity {

    /**
     * Set first thing in initViewsAndEvents; the title, texts and getParams all read it, so it
     * must not be null by the time the request is sent.
     */
    private CheckListInfoBean.CheckListBean bean;
    /**
     * Owned by routineAdapter and refilled in place with clear and addAll, so the adapter keeps
     * seeing this same list object.
     */
    private List<PrenatalManualInfoBean.RoutineListBean> routineList = new ArrayList<>();
    /**
     * Same ownership as routineList, for specialAdapter.
     */
    private List<PrenatalManualInfoBean.SpecialListBean> specialList = new ArrayList<>();
    private MyBaseAdapter<PrenatalManualInfoBean.RoutineListBean> routineAdapter;
    private MyBaseAdapter<PrenatalManualInfoBean.SpecialListBean> specialAdapter;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_prenatal_manual_info;
    }

    @Override
    protected void initViewsAndEvents() {
        // Assumes the caller put a CheckListBean under "bean"; with no extras getExtras() returns
        // null and this line throws before the screen is built.
        bean = (CheckListInfoBean.CheckListBean) getIntent().getExtras().getSerializable("bean");
        // The title and week lines both take a resource string and replace its %%% placeholder
        // with a number; for order number 3 the title reads as the num_check text with 3 in place
        // of %%%.
        initTitle(true, true, false, false, false, R.drawable.left_arrow,
                getResources().getString(R.string.num_check).replace("%%%", "" + bean.getOrderNum()),
                -1, "", getResources().getString(R.string.title_btn_skip));
        ((TextView) $(R.id.tvZhou)).setText(getResources().getString(R.string.yun_week).replace("%%%", "" + bean.getWeeks()));
        ((TextView) $(R.id.tvContent)).setText(String.valueOf(bean.getKeypoint()));

        // Both lists use the same row layout and show only the item name; String.valueOf turns a
        // null name into the text "null" rather than throwing.
        routineAdapter = new MyBaseAdapter<PrenatalManualInfoBean.RoutineListBean>(mContext, R.layout.item_list_project, routineList) {
            @Override
            protected void convert(ViewHolder viewHolder, PrenatalManualInfoBean.RoutineListBean item) {
                viewHolder.setText(R.id.tvName, String.valueOf(item.getItemName()));
            }
        };
        // Same row as routineAdapter, for the special items.
        specialAdapter = new MyBaseAdapter<PrenatalManualInfoBean.SpecialListBean>(mContext, R.layout.item_list_project, specialList) {
            @Override
            protected void convert(ViewHolder viewHolder, PrenatalManualInfoBean.SpecialListBean item) {
                viewHolder.setText(R.id.tvName, String.valueOf(item.getItemName()));
            }
        };
        // One listener serves both lists because it takes the item from the tapped parent, not
        // from a field. The cast assumes both bean types are Serializable, or putSerializable is
        // never reached.
        AdapterView.OnItemClickListener openItem = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("bean", (Serializable) parent.getItemAtPosition(position));
                readGoForData(ProjectInfoActivity.class, bundle);
            }
        };
        ListView listRoutine = $(R.id.listRoutine);
        listRoutine.setAdapter(routineAdapter);
        listRoutine.setOnItemClickListener(openItem);
        ListView listSpecial = $(R.id.listSpecial);
        listSpecial.setAdapter(specialAdapter);
        listSpecial.setOnItemClickListener(openItem);

        // Runs after both adapters are attached, so the reply always finds adapters to notify.
        requestItems();
    }

    /**
     * Posts the detail query; the reply goes to the listener, a network failure to the error
     * listener, and neither is retried.
     */
    private void requestItems() {
        request(new StringRequest(Request.Method.POST, QUERY_CHECK_DETAIL_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    Log.e("Jun", s);
                    // Called before parsing, so the dialog is hidden even when the JSON below
                    // fails to parse and the catch takes over.
                    hideDialog();
                    // The reply is an HttpResult envelope; on success its res is parsed a second
                    // time into the detail bean.
                    HttpResult httpResult = mGson.fromJson(s, HttpResult.class);
                    if (!httpResult.isOk()) {
                        ToastUtils.toast(mContext, httpResult.getMessage());
                    } else {
                        PrenatalManualInfoBean info = mGson.fromJson(httpResult.getRes(), PrenatalManualInfoBean.class);
                        // Both lists are cleared before adding, so a second reply replaces the
                        // items instead of duplicating them. A list the server leaves null stays
                        // empty.
                        routineList.clear();
                        specialList.clear();
                        if (info.getRoutineList() != null) routineList.addAll(info.getRoutineList());
                        if (info.getSpecialList() != null) specialList.addAll(info.getSpecialList());
                        routineAdapter.notifyDataSetChanged();
                        specialAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    // Any parse or binding failure is only printed; the lists keep whatever they
                    // held before.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                try {
                    Log.e("Jun", String.valueOf(volleyError.getMessage()));
                    hideDialog();
                    // String.valueOf turns a null message into "null", so contains is false and no
                    // toast is shown. Only a failed connection gets the network toast; every other
                    // error is only logged.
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
                // A visitor sends token "1" and the due date instead of a member's id and token.
                if (!getYKLoginInfo().getExpInfo().equals("")) {
                    map.put("token", "1");
                    map.put("expInfo", getYKLoginInfo().getExpInfo());
                } else {
                    // Member path: the id and token are read from the stored login when Volley
                    // builds the POST body, not when the request object is created.
                    map.put("userId", String.valueOf(getLoginInfo().getUserId()));
                    map.put("token", String.valueOf(getLoginInfo().getToken()));
                }
                // The server takes the check-up's checkId under the name planId.
                map.put("planId", String.valueOf(bean.getCheckId()));
                // The sign is computed from this endpoint's method name, which differs for each
                // query.
                map.put("sign", SignUtil.signStr("queryCheckDetail"));
                // Any language other than exactly "en" is sent as "zh".
                if (MyApplication.language.equals("en")) {
                    map.put("language", "en");
                } else {
                    map.put("language", "zh");
                }
                return map;
            }
        });
    }
}
