/*
 * Shows the meaning, result interpretation and precautions of one prenatal or newborn check item.
 * initViewsAndEvents sets the screen title from either a "title" extra or the item name of a
 * serialized bean, binds three text views, then calls requestProjectInfo. That request reads the
 * item name back from the title view, so the title must be set before the request is built. The
 * reply's three fields fill the views, with each | turned into a line break.
 */
package com.rennovia.taixinyi.ui.discover.ui.activity;

import android.util.Log;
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
import com.rennovia.taixinyi.ui.discover.bean.PrenatalManualInfoBean;
import com.rennovia.taixinyi.ui.discover.bean.ProjectInfoBean;
import com.rennovia.taixinyi.ui.discover.util.SignUtil;
import com.rennovia.taixinyi.ui.discover.util.ToastUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**********************************************************************************************
 ***                          新生儿检查、产检檢查项目信息
 *********************************************************************************************/
public class ProjectInfoActivity extends BaseActivity {

    /**
     * At most one of these two is set, depending on the runtime type of the "bean" extra; both
     * stay null when the "title" extra is present.
     */
    private PrenatalManualInfoBean.RoutineListBean routineListBean;
    private PrenatalManualInfoBean.SpecialListBean specialListBean;

    private TextView tvJianChaYiYi;
    private TextView tvJieGuoJieDu;
    private TextView tvZhuYiShiXiang;

    private Serializable bean;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_preject_info;
    }

    @Override
    protected void initViewsAndEvents() {
        // A "title" extra takes precedence: the bean extra is then not read, and the title text
        // alone decides which item is queried.
        if (getIntent().hasExtra("title"))
            initTitle(true, true, false, false, false,
                    R.drawable.left_arrow, getIntent().getStringExtra("title"),
                    -1, "", getResources().getString(R.string.title_btn_skip));
        else {
            bean = getIntent().getExtras().getSerializable("bean");
            if (bean instanceof PrenatalManualInfoBean.RoutineListBean) {
                routineListBean = (PrenatalManualInfoBean.RoutineListBean) bean;
            } else if (bean instanceof PrenatalManualInfoBean.SpecialListBean) {
                specialListBean = (PrenatalManualInfoBean.SpecialListBean) bean;
            }
            // The routine bean's name is preferred for the title; the special bean's name is used
            // only when the bean was not a RoutineListBean.
            initTitle(true, true, false, false, false,
                    R.drawable.left_arrow, routineListBean != null ? String.valueOf(routineListBean.getItemName())
                            : String.valueOf(specialListBean.getItemName()),
                    -1, "", getResources().getString(R.string.title_btn_skip));
        }

        tvJianChaYiYi = $(R.id.tvJianChaYiYi);
        tvJieGuoJieDu = $(R.id.tvJieGuoJieDu);
        tvZhuYiShiXiang = $(R.id.tvZhuYiShiXiang);

        // Must come after initTitle, because getParams takes itemName from middle_tv.
        requestProjectInfo();

    }

    /**********************************************************************************************
     ***                                 请求项目详情接口
     *********************************************************************************************/
    private void requestProjectInfo() {
        request(new StringRequest(Request.Method.POST,
                ITEM_MEANING_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        try {
                            Log.e("Jun", s);
                            hideDialog();
                            HttpResult mHttpResult = mGson.fromJson(s, HttpResult.class);
                            // isOk decides between parsing res as a ProjectInfoBean and showing
                            // the server's message as a toast.
                            if (mHttpResult.isOk()) {
                                ProjectInfoBean mProjectInfoBean = mGson.fromJson(mHttpResult.getRes(), ProjectInfoBean.class);
                                // Each | in the server text becomes a newline, so "a|b" shows as
                                // two lines.
                                tvJianChaYiYi.setText(String.valueOf(mProjectInfoBean.getMeaning()).replaceAll("\\|", "\n"));
                                tvJieGuoJieDu.setText(String.valueOf(mProjectInfoBean.getAnalysis()).replaceAll("\\|", "\n"));
                                tvZhuYiShiXiang.setText(String.valueOf(mProjectInfoBean.getAttention()).replaceAll("\\|", "\n"));
                            } else {
                                ToastUtils.toast(mContext, mHttpResult.getMessage());
                            }
                        } catch (Exception e) {

                            // Parse or view failures are only printed; views set before the
                            // failure keep their new text and the rest stay unchanged.
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError e) {
                try {
                    Log.e("Jun", String.valueOf(e.getMessage()));
                    hideDialog();
                    // Only a connection failure, detected by a substring of the error message,
                    // produces a toast; other errors are just logged after the dialog is hidden.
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
                // When the YK login info carries non-empty exp info, a fixed token "1" is sent
                // with no userId; otherwise the logged-in user's id and token are sent.
                if(!getYKLoginInfo().getExpInfo().equals("")){
                    params.put("token","1");
                }else {
                    params.put("userId", String.valueOf(getLoginInfo().getUserId()));
                    params.put("token", String.valueOf(getLoginInfo().getToken()));
                }
                // The title 唐筛 is sent as 唐氏筛查; any other title is sent as it stands after
                // trimming.
                if (middle_tv.getText().toString().trim().equals("唐筛")) {
                    params.put("itemName", "唐氏筛查");
                } else {
                    params.put("itemName", middle_tv.getText().toString().trim());
                }
                // The signature is computed from the fixed string itemMeaning, not from the other
                // parameters.
                params.put("sign", SignUtil.signStr("itemMeaning"));
                // Any language setting other than en is sent as zh.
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
