/*
 * Lists the alarm records for one month and opens a report for the row that is tapped.
 * initViewsAndEvents sets the title and calls initData. initData reads the month from the "data"
 * extra, attaches the adapter to the shared mItem list, and calls requestAlarm. requestAlarm sends
 * a Volley GET, parses the reply with Gson, appends the results to mItem and tells the adapter to
 * refresh. Tapping a row starts EasyReport with that record's id and creation time.
 */
package com.rennovia.taixinyi.ui.bluetooth;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.rennovia.taixinyi.R;
import com.rennovia.taixinyi.commom.MyApplication;
import com.rennovia.taixinyi.ui.discover.BaseActivity;
import com.rennovia.taixinyi.ui.discover.util.SignUtil;
import com.rennovia.taixinyi.ui.discover.util.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class DataJSActivity extends BaseActivity {

    private String time = "";
    private DataAdapter mAdapter;
    /**
     * The adapter holds this same list object, so results must be added to it in place. Assigning
     * a new list would leave the ListView showing the old one.
     */
    private ArrayList<HttpResult_1.ResBean> mItem = new ArrayList<>();
    private ListView mListView;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_d;
    }

    @Override
    protected void initViewsAndEvents() {
        initTitle(true, true, false, false, true, R.drawable.left_arrow,
                getResources()
                        .getString(R.string.title_warn), -1, "", "");
        initData();

    }

    private void initData() {
        time = getIntent().getStringExtra("data");
        mListView = findViewById(R.id.listView);
        mAdapter = new DataAdapter(mContext, R.layout.item_alarm, mItem);
        mListView.setAdapter(mAdapter);
        left_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        requestAlarm();
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(DataJSActivity.this, EasyReport.class);
                // getId()+"" turns the id into a String extra whatever its type. The date extra
                // keeps the first ten characters of createDate, so a createDate shorter than ten
                // characters throws StringIndexOutOfBoundsException here.
                intent.putExtra("id",mItem.get(position).getId()+"");
                intent.putExtra("date",mItem.get(position).getCreateDate().substring(0,10));
                intent.putExtra("time",mItem.get(position).getCreateDate());
                startActivity(intent);
            }
        });
    }

    /**
     * 根据日期查询异常
     */
    private void requestAlarm() {
        // 未传入日期时查询当前月份
        if (time == null || time.equals("")) {
            // Formats the current time as yyyy-MM in the default locale and time zone, and that
            // text fills the QQQ placeholder.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM");
            Date curDate = new Date(System.currentTimeMillis());
            // Each placeholder in QUERYALARM is replaced with plain text: @@@ with the user id,
            // ### with the token, RRR with the language, %%% with the signature of
            // "queryMeasureAlarm", and QQQ with the month. None of these values is URL-encoded
            // here.
            StringRequest stringRequest = new StringRequest(Request.Method.GET,
                    QUERYALARM.replace("@@@", String.valueOf(getLoginInfo().getUserId()))
                            .replace("###", String.valueOf(getLoginInfo().getToken()))
                            .replace("RRR", MyApplication.language)
                            .replace("%%%", SignUtil.signStr("queryMeasureAlarm"))
                            .replace("QQQ", formatter.format(curDate)), new Response.Listener<String>() {
                @Override
                public void onResponse(String result) {
                    try {
                        Log.e("WG", result);
                        HttpResult_1 alHttpResult = mGson.fromJson(result, HttpResult_1.class);
                        // On a failed result the server message is shown and nothing is added. Any
                        // exception from parsing, or from a null result list passed to addAll, is
                        // caught and printed, leaving the list as it was.
                        if (!alHttpResult.isOk()) {
                            ToastUtils.toast(mContext, alHttpResult.getMessage());
                        } else {
                            hideDialog();
                            // addAll appends rather than replaces. That works here because
                            // requestAlarm runs once per initData.
                            mItem.addAll(alHttpResult.getRes());
                            mAdapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("Jun", String.valueOf(error.getMessage()));
                    hideDialog();
                    // String.valueOf turns a null message into "null", so the contains check
                    // cannot throw. Only connection failures show the network tip; other errors
                    // are just logged.
                    if (String.valueOf(error.getMessage()).contains("java.net.ConnectException: failed to connect to")) {
                        tip(getResources().getString(R.string.check_net_state));
                    }
                }
            }) {
            };

            request(stringRequest);
        } else {
            // This is the same request as above, except that QQQ takes the month passed in through
            // the "data" extra.
            StringRequest stringRequest = new StringRequest(Request.Method.GET,
                    QUERYALARM.replace("@@@", String.valueOf(getLoginInfo().getUserId()))
                            .replace("###", String.valueOf(getLoginInfo().getToken()))
                            .replace("RRR", MyApplication.language)
                            .replace("%%%", SignUtil.signStr("queryMeasureAlarm"))
                            .replace("QQQ", time), new Response.Listener<String>() {
                @Override
                public void onResponse(String result) {
                    try {
                        Log.e("WG", result);
                        HttpResult_1 alHttpResult = mGson.fromJson(result, HttpResult_1.class);
                        if (!alHttpResult.isOk()) {
                            ToastUtils.toast(mContext, alHttpResult.getMessage());
                        } else {
                            hideDialog();
                            mItem.addAll(alHttpResult.getRes());
                            mAdapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("Jun", String.valueOf(error.getMessage()));
                    hideDialog();
                    if (String.valueOf(error.getMessage()).contains("java.net.ConnectException: failed to connect to")) {
                        tip(getResources().getString(R.string.check_net_state));
                    }
                }
            }) {
            };

            request(stringRequest);
        }
    }
}
