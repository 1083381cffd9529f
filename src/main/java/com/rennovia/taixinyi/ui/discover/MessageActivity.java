/*
 * Shows the signed-in user's message list and lets the user open or delete messages, all through
 * Volley requests whose callbacks update one shared list. queryMessageList posts the user id,
 * token, sign and language, then refills mDatas and refreshes mAdapter; it runs from initView and
 * again on every onResume. Tapping a row calls queryMessageDetail, which opens either the manual
 * screen or a web detail screen. The right-hand label toggles an edit mode that shows a bottom
 * bar, where rows can all be checked or unchecked and the checked ones removed through delMessage,
 * which reloads the list on success.
 */
package com.rennovia.taixinyi.ui.discover;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.rennovia.taixinyi.R;
import com.rennovia.taixinyi.commom.MyApplication;
import com.rennovia.taixinyi.ui.bluetooth.HttpResult_2;
import com.rennovia.taixinyi.ui.bluetooth.MessageDetail;
import com.rennovia.taixinyi.ui.discover.bean.HttpResult;
import com.rennovia.taixinyi.ui.discover.bean.MessageBean;
import com.rennovia.taixinyi.ui.discover.ui.activity.PrenatalManualActivity;
import com.rennovia.taixinyi.ui.discover.ui.adapter.MessageAdapter;
import com.rennovia.taixinyi.ui.discover.util.SignUtil;
import com.rennovia.taixinyi.ui.discover.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageActivity extends BaseActivity implements View.OnClickListener {

    private ListView mListView;
    private MessageAdapter mAdapter;
    /**
     * Row data shared with mAdapter; its per-item check flags, set by select-all and read back
     * when deleting, are the only record of which rows are selected.
     */
    private List<MessageBean.MessageListBean> mDatas;

    /**
     * right_tv and all also hold state: their current text, compared with string resources,
     * decides which branch onClick takes.
     */
    private TextView tv_title, right_tv, del, all;
    private ImageView left_iv;
    /**
     * Bar holding the select-all and delete controls; it is visible only while edit mode is on.
     */
    private LinearLayout ll_bottom;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_message_list;
    }

    @Override
    protected void initViewsAndEvents() {
        initView();
    }

    /**
     * Binds the views and click handlers and starts the first list load; rows appear only once
     * that response has refilled mDatas.
     */
    private void initView() {
        mDatas = new ArrayList<>();
        mListView = findViewById(R.id.listView);
        mAdapter = new MessageAdapter(mContext, R.layout.item_message, mDatas);
        mListView.setAdapter(mAdapter);

        tv_title = findViewById(R.id.tv_title);
        left_iv = findViewById(R.id.left_iv);
        right_tv = findViewById(R.id.right_tv);
        right_tv.setVisibility(View.VISIBLE);
        ll_bottom = findViewById(R.id.ll_bottom);
        all = findViewById(R.id.all);
        del = findViewById(R.id.del);

        right_tv.setText(getResources().getString(R.string.btn_edit));
        tv_title.setText(getResources().getString(R.string.title_message_center));

        left_iv.setOnClickListener(this);
        right_tv.setOnClickListener(this);
        all.setOnClickListener(this);
        del.setOnClickListener(this);
        queryMessageList();
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Type "1" takes the manual path; every other type, unknown ones included, takes
                // the detail-URL path. getType() must be non-null here, since the comparison is
                // made on it.
                if (mDatas.get(position).getType().equals("1")) {
                    queryMessageDetail("" + mDatas.get(position).getMessageId(), "1");
                } else {//其它
                    queryMessageDetail("" + mDatas.get(position).getMessageId(), "2");
                }
            }
        });
    }

    /**
     * Fills the detail URL template by replacing its placeholders with the user id, token, raw
     * language, a sign computed for "messageDetail" and the message id. The type argument is never
     * sent; it only decides what the response leads to. On success, type "1" opens
     * PrenatalManualActivity without using the response body, while any other type opens
     * MessageDetail with the returned detail URL.
     */
    private void queryMessageDetail(final String messageId, final String type) {
        StringRequest request = new StringRequest(Request.Method.GET, MESSAGEDETAIL.replace("@@@", getLoginInfo().getUserId() + "").replace("###", getLoginInfo().getToken() + "").replace("RRR", MyApplication.language).replace("%%%", SignUtil.signStr("messageDetail")).replace("QQQ",messageId), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // Any parse or null failure in this handler is caught below and only printed,
                    // so the user sees nothing for a malformed response.
                    Log.e("WG", response);
                    HttpResult_2 result = mGson.fromJson(response, HttpResult_2.class);
                    if (result.isOk()) {
                        hideDialog();
                        if (type.equals("1")) {
                            startActivity(new Intent(MessageActivity.this, PrenatalManualActivity.class));

                        } else {
                            // An empty or missing detail URL means there is nothing to show, so
                            // the user gets a toast and no screen opens.
                            if (TextUtils.isEmpty(result.getRes().getDetailUrl())) {
                                ToastUtils.toast(MessageActivity.this, getResources().getString(R.string.have_no_detail));
                                return;
                            }
                            Intent it = new Intent();
                            it.setClass(MessageActivity.this, MessageDetail.class);
                            it.putExtra("title", getResources().getString(R.string.title_message));
                            it.putExtra("url", result.getRes().getDetailUrl());
                            startActivity(it);
                        }


                    } else {
                        // For a non-ok result the server's own message text is toasted as it is.
                        ToastUtils.toast(mContext, result.getMessage());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Jun", "" + error.getMessage());
                hideDialog();
                // Only a connection failure, detected by this text inside the error message,
                // produces a hint; every other error is only logged. String.valueOf turns a null
                // message into "null", which does not match, so no exception is thrown.
                if (String.valueOf(error.getMessage()).contains("java.net.ConnectException: failed to connect to")) {
                    tip(getResources().getString(R.string.check_net_state));
                }
            }
        }) {
        };

        request(request);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_iv:
                finish();
                break;
            case R.id.right_tv:
                // Edit mode is read from the label: if it shows cancel, the screen is in edit mode
                // and this tap leaves it by clearing the adapter's isShow flag and hiding the bar;
                // otherwise it enters edit mode. Check flags in mDatas are kept when leaving.
                if (right_tv.getText().toString().equals(getResources().getString(R.string.btn_cancel))) {
                    right_tv.setText(getResources().getString(R.string.btn_edit));
                    mAdapter.isShow = false;
                    mAdapter.notifyDataSetChanged();
                    ll_bottom.setVisibility(View.GONE);
                } else {
                    mAdapter.isShow = true;
                    mAdapter.notifyDataSetChanged();
                    ll_bottom.setVisibility(View.VISIBLE);
                    right_tv.setText(getResources().getString(R.string.btn_cancel));
                }
                break;
            case R.id.all:
                // When the label reads choose-all, every row is checked and the label flips to
                // unselect; otherwise every row is cleared. With an empty list only the label
                // changes.
                if (all.getText().toString().equals(getResources().getString(R.string.choose_all))) {
                    for (int i = 0; i < mDatas.size(); i++) {
                        mDatas.get(i).setCheck(true);
                    }
                    mAdapter.notifyDataSetChanged();
                    all.setText(getResources().getString(R.string.choose_un));
                } else {
                    for (int i = 0; i < mDatas.size(); i++) {
                        mDatas.get(i).setCheck(false);
                    }
                    mAdapter.notifyDataSetChanged();
                    all.setText(getResources().getString(R.string.choose_all));
                }
                break;
            case R.id.del:
                // Joins the ids of checked rows with commas in list order; for example, rows 5, 7
                // and 9 with 5 and 9 checked give "5,9", the first id going in without a leading
                // comma.
                String ids = "";
                for (int i = 0; i < mDatas.size(); i++) {
                    if (mDatas.get(i).isCheck()) {
                        if (ids.equals("")) {
                            ids = ids + mDatas.get(i).getMessageId();
                        } else {
                            ids = ids + "," + mDatas.get(i).getMessageId();
                        }
                    }
                }
                // With nothing checked no request is sent, and the user is asked to pick a
                // message.
                if (!ids.equals("")) {
                    delMessage(ids);
                } else {
                    ToastUtils.toast(MessageActivity.this, getResources().getString(R.string.please_choose_msg));
                }
                break;
        }
    }

    /**
     * POSTs the form built in getParams and, on success, replaces mDatas with the returned
     * messageList. Only page 1 with a page size of 10 is asked for. A failed or unparsable
     * response leaves the previous rows on screen.
     */
    private void queryMessageList() {

        StringRequest request = new StringRequest(Request.Method.POST, MESSAGELIST, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {

                    Log.e("Jun", response);
                    // Hidden before parsing, so the dialog closes even when parsing throws.
                    hideDialog();
                    HttpResult result = mGson.fromJson(response, HttpResult.class);

                    if (result.isOk()) {
                        // The res payload of the outer result is parsed a second time, into
                        // MessageBean; a null messageList would make the loop throw, which the
                        // catch below swallows.
                        MessageBean bean = mGson.fromJson(result.getRes(), MessageBean.class);

                        // Cleared and refilled rather than reassigned, which keeps the same list
                        // object that was handed to the adapter.
                        mDatas.clear();
                        for (MessageBean.MessageListBean b : bean.getMessageList()) {
                            mDatas.add(b);
                        }

                        mAdapter.notifyDataSetChanged();

                    } else {
                        // A failure whose message equals this literal is never shown; every other
                        // failure message is toasted.
                        if (!result.getMessage().equals("非法请求")) {
                            ToastUtils.toast(mContext, result.getMessage());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Jun", "" + error.getMessage());
                hideDialog();
                if (String.valueOf(error.getMessage()).contains("java.net.ConnectException: failed to connect to")) {
                    ToastUtils.toast(mContext, getResources().getString(R.string.check_net_state));
                }
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("userId", String.valueOf(getLoginInfo().getUserId()));
                map.put("token", String.valueOf(getLoginInfo().getToken()));
                map.put("pageNum", "1");
                map.put("pageSize", "10");
                // Each request signs its own action name; here it is "queryMessageList".
                map.put("sign", SignUtil.signStr("queryMessageList"));
                if (MyApplication.language.equals("en")) {
                    map.put("language", "en");
                } else {
                    map.put("language", "zh");
                }
                for (String key : map.keySet()) {
                    // the token is masked so it never ends up in the log
                    Log.e("Jun", "queryMessageLists=====" + key + "=====>" + ("token".equals(key) ? "***" : map.get(key)));
                }
                return map;
            }
        };
        request(request);
    }

    @Override
    public void onResume() {
        super.onResume();
        mAdapter.isFirst = true;
        queryMessageList();
    }

    /**
     * messageIds may be a single id or the comma-joined list built in onClick.
     */
    private void delMessage(final String messageIds) {

        // Uses the same placeholder replacement as queryMessageDetail, with the sign computed for
        // "delMessage" and the comma-joined ids put into the URL. Edit mode and the select-all
        // label are left as they are after the call.
        StringRequest request = new StringRequest(Request.Method.GET, DELMESSAGE.replace("@@@", getLoginInfo().getUserId() + "").replace("###", getLoginInfo().getToken() + "").replace("RRR", MyApplication.language).replace("%%%", SignUtil.signStr("delMessage")).replace("QQQ", messageIds), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    Log.e("WG", response);
                    HttpResult result = mGson.fromJson(response, HttpResult.class);
                    if (result.isOk()) {
                        // The dialog is hidden only on success; a non-ok result just toasts the
                        // server message.
                        hideDialog();

                        // The reload replaces mDatas, so deleted rows drop out and the remaining
                        // check flags come from the new response.
                        queryMessageList();
                        ToastUtils.toast(MessageActivity.this, getResources().getString(R.string.delete_success));
                    } else {
                        ToastUtils.toast(mContext, result.getMessage());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Jun", "" + error.getMessage());
                hideDialog();
                if (String.valueOf(error.getMessage()).contains("java.net.ConnectException: failed to connect to")) {
                    tip(getResources().getString(R.string.check_net_state));
                }
            }
        }) {
        };

        request(request);
    }
}
