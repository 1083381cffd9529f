/*
 * Loads and shows a text description and an image for the week number passed in the fragment
 * arguments. The week is read in initViewsAndEvents, and the first time the fragment becomes
 * visible a Volley POST is built and handed to the base class's request method. The response is an
 * HttpResult envelope whose res part is parsed a second time into a NewMaInfoBean. Exceptions
 * inside both listeners are caught and printed, and errors reach the user only as toasts.
 */
package com.rennovia.taixinyi.ui.discover.ui.fragment;

import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.rennovia.taixinyi.ui.discover.bean.NewMaInfoBean;
import com.rennovia.taixinyi.ui.discover.util.SignUtil;
import com.rennovia.taixinyi.ui.discover.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class NewMaChangeFragment extends BaseFragment {

    private ImageView imgMa;
    private TextView tvMaDesc;
    private int weeks;

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_ma_change;
    }

    @Override
    protected void initViewsAndEvents() {
        tvMaDesc = $(R.id.tvMaDesc);
        imgMa = $(R.id.imgMa);
        // Bundle.getInt returns 0 when the "weeks" key is absent, and that 0 is then what gets
        // sent.
        weeks = getArguments().getInt("weeks");
    }

    @Override
    protected void onFirstUserVisible() {
        try {
            // Nothing else in this class starts the request, so the text and image come from this
            // single load.
            requestNewMaChangeInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void requestNewMaChangeInfo() throws Exception {
        StringRequest request = new StringRequest(Request.Method.POST, QUERY_MUM_MESSAGE_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            Log.e("Jun", response);
                            // The dialog is hidden before parsing, so a malformed body that throws
                            // below still dismisses it.
                            hideDialog();
                            HttpResult httpResult = mGson.fromJson(response,
                                    HttpResult.class);
                            if (!httpResult.isOk()) {
                                ToastUtils.toast(mContext, httpResult.getMessage());
                            } else {
                                NewMaInfoBean bean = mGson.fromJson(httpResult.getRes(), NewMaInfoBean.class);
                                tvMaDesc.setText(String.valueOf(bean.getMumWeekDesc()));
                                // The image loads only when a path is present, and the path is
                                // appended to MyApplication.getBasePicUrl().
                                if (!TextUtils.isEmpty(bean.getMumImgUrl())){
                                    Glide.with(mContext).load(MyApplication.getBasePicUrl()+bean.getMumImgUrl()).into(imgMa);
                                }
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
                            // String.valueOf turns a null message into "null", so contains cannot
                            // throw; only a failed connection is toasted, and other errors are
                            // only logged.
                            if (String.valueOf(error.getMessage()).contains("java.net.ConnectException: failed to connect to")) {
                                ToastUtils.toast(mContext, getResources().getString(R.string.check_net_state));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }) {
            //设置参数
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                //判断一下该用户登录过没有
                if (!getYKLoginInfo().getExpInfo().equals("")) {
                    params.put("token", "1");
                    params.put("expInfo", getYKLoginInfo().getExpInfo());
                } else {
                    params.put("userId", String.valueOf(getLoginInfo().getUserId()));
                    params.put("token", String.valueOf(getLoginInfo().getToken()));
                }
                params.put("weeks", String.valueOf(weeks));
                // The sign comes from the action name queryMumMessage, the same way the other
                // fragments sign with their own action names.
                params.put("sign", SignUtil.signStr("queryMumMessage"));
                // Only an exact "en" selects English; any other language value is sent as "zh".
                if (MyApplication.language.equals("en")) {
                    params.put("language", "en");
                } else {
                    params.put("language", "zh");
                }
                return params;
            }
        };
        request(request);
    }
}
