/*
 * Lets the user add a self-defined item, with a name and a count, under the goodsType passed in by
 * the caller. The count lives only as text in tvCount and is changed by jianfa and jiafa. confirm
 * checks the name and count, then POSTs them; on success it returns RESULT_OK to the caller and
 * closes.
 */
package com.rennovia.taixinyi.ui.discover.ui.activity;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.rennovia.taixinyi.R;
import com.rennovia.taixinyi.commom.MyApplication;
import com.rennovia.taixinyi.ui.discover.BaseActivity;
import com.rennovia.taixinyi.ui.discover.bean.HttpResult;
import com.rennovia.taixinyi.ui.discover.util.SignUtil;
import com.rennovia.taixinyi.ui.discover.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**********************************************************************************************
 ***                                   自定义添加检测项目
 *********************************************************************************************/
public class SelfAddActivity extends BaseActivity {

    private TextView tvCount;
    private EditText editSet;

    /**
     * Overwritten in initViewsAndEvents from the goodsType extra; Bundle.getInt yields 0 when that
     * key is missing.
     */
    private int goodsType = -1;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_self_add;
    }

    @Override
    protected void initViewsAndEvents() {
        initTitle(true, true, false, false, false,
                R.drawable.left_arrow,getResources().getString(R.string.title_zdy),
                -1, "", getResources().getString(R.string.title_btn_skip));

        // getExtras() must not be null here, so the launching intent has to carry extras.
        goodsType = getIntent().getExtras().getInt("goodsType");

        tvCount = $(R.id.tvCount);
        editSet = $(R.id.editSet);

    }

    public void confirm(View view) {
        // final so that the anonymous request's getParams can read it.
        final String goodsName = editSet.getText().toString().trim();
        // An empty name and a zero count each show a tip and send nothing; the request is queued
        // only when both checks pass.
        if (TextUtils.isEmpty(goodsName)) {
            tip(getResources().getString(R.string.please_write_name_case));
            return;
        } else if (Integer.parseInt(tvCount.getText().toString().trim()) == 0) {
            tip(getResources().getString(R.string.please_write_case_num));
        } else {

            request(new StringRequest(Request.Method.POST,
                    ADDMYSELFGOODS_URL,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String s) {
                            try {
                                Log.e("Jun", s);
                                hideDialog();
                                HttpResult mHttpResult = mGson.fromJson(s, HttpResult.class);
                                if (mHttpResult.isOk()) {
                                    // The caller receives RESULT_OK only after a successful reply;
                                    // a failed reply keeps this screen open and shows the server
                                    // message.
                                    setResult(RESULT_OK);
                                    finish();
                                } else {
                                    ToastUtils.toast(mContext, mHttpResult.getMessage());
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    },

                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError e) {
                            try {
                                Log.e("Jun", String.valueOf(e.getMessage()));
                                hideDialog();
                                // Only a connection failure found in the error message text is
                                // shown to the user.
                                if (String.valueOf(e.getMessage()).contains("java.net.ConnectException: failed to connect to")) {
                                    ToastUtils.toast(mContext, getResources().getString(R.string.check_net_state));
                                }
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }
                    }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("userId", String.valueOf(getLoginInfo().getUserId()));
                    params.put("token", getLoginInfo().getToken());
                    params.put("goodsType", String.valueOf(goodsType));
                    params.put("goodsName", goodsName);
                    params.put("sign", SignUtil.signStr("addMyselfGoods"));
                    if(MyApplication.language.equals("en")){
                        params.put("language", "en");
                    }else{
                        params.put("language", "zh");
                    }
                    // The count is re-read when Volley asks for the params, so the value sent is
                    // the one shown at that moment.
                    params.put("amount", String.valueOf(Integer.parseInt(tvCount.getText().toString().trim())));
                    return params;
                }
            });

        }

    }

    /**
     * Decrements the count but never below zero: 2 becomes 1, and 0 stays 0; an empty count is
     * left alone.
     */
    public void jianfa(View view) {
        if (!TextUtils.isEmpty(tvCount.getText().toString().trim())) {
            int x = Integer.parseInt(tvCount.getText().toString().trim());
            if (x > 0) {
                x--;
                tvCount.setText(x + "");
            }
        }
    }

    /**
     * Increments with no upper limit, e.g. 3 becomes 4; an empty count is left alone.
     */
    public void jiafa(View view) {
        if (!TextUtils.isEmpty(tvCount.getText().toString().trim())) {
            int x = Integer.parseInt(tvCount.getText().toString().trim());
            x++;
            tvCount.setText(x + "");
        }
    }

}
