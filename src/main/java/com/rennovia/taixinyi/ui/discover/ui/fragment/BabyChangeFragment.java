/*
 * Shows the text describing the baby's change in one week of pregnancy. initViewsAndEvents finds
 * the text view and reads the week number from the arguments. The first time the page becomes
 * visible, it posts the baby-message query for that week. The reply's babyChange text then goes
 * into the view. The weeks field is the only state the two steps share.
 */
package com.rennovia.taixinyi.ui.discover.ui.fragment;

import android.util.Log;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.rennovia.taixinyi.R;
import com.rennovia.taixinyi.commom.MyApplication;
import com.rennovia.taixinyi.ui.discover.BaseFragment;
import com.rennovia.taixinyi.ui.discover.bean.BabyMsg;
import com.rennovia.taixinyi.ui.discover.bean.HttpResult;
import com.rennovia.taixinyi.ui.discover.util.SignUtil;
import com.rennovia.taixinyi.ui.discover.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The baby's change in the week passed in the "weeks" argument, loaded once on first visibility.
 * The baby twin of NewMaChangeFragment.
 */
public class BabyChangeFragment extends BaseFragment {

    /**
     * Filled only by the reply; until then it shows whatever the layout holds.
     */
    private TextView tvBabyDesc;
    /**
     * Read from the arguments before the request is built; getParams sends it as "weeks".
     */
    private int weeks;

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_baby_change;
    }

    @Override
    protected void initViewsAndEvents() {
        tvBabyDesc = $(R.id.tvBabyDesc);
        // A missing "weeks" argument gives 0 rather than an error, since getInt has a default of
        // 0.
        weeks = getArguments().getInt("weeks");
    }

    @Override
    protected void onFirstUserVisible() {
        // Runs from the base class's first-visible hook, so each week's page asks the server only
        // when first shown, not when the pager creates it.
        request(new StringRequest(Request.Method.POST, QUERY_BABY_MSG,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            Log.e("Jun", response);
                            // Hidden before parsing, so it is hidden even if the reply fails to
                            // parse.
                            hideDialog();
                            // The envelope is checked first; a failed result shows the server's
                            // message, and the view keeps its previous text.
                            HttpResult httpResult = mGson.fromJson(response, HttpResult.class);
                            if (!httpResult.isOk()) {
                                ToastUtils.toast(mContext, httpResult.getMessage());
                            } else {
                                BabyMsg bean = mGson.fromJson(httpResult.getRes(), BabyMsg.class);
                                // String.valueOf turns a null babyChange into the text "null".
                                tvBabyDesc.setText(String.valueOf(bean.getBabyChange()));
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
                            // A null message becomes "null" and matches nothing; only a failed
                            // connection produces the network toast.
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
                // Built each time Volley asks for the POST body, so the login state is read at
                // send time.
                Map<String, String> params = new HashMap<String, String>();
                // A visitor sends token "1" and the due date instead of a member's id and token.
                if (!getYKLoginInfo().getExpInfo().equals("")) {
                    params.put("token", "1");
                    params.put("expInfo", getYKLoginInfo().getExpInfo());
                } else {
                    params.put("userId", String.valueOf(getLoginInfo().getUserId()));
                    params.put("token", String.valueOf(getLoginInfo().getToken()));
                }
                // The week from the arguments, e.g. 12 is sent as "12".
                params.put("weeks", String.valueOf(weeks));
                // Signed with this endpoint's own method name.
                params.put("sign", SignUtil.signStr("queryBabyMessage"));
                // Anything but "en" is sent as "zh".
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
