/*
 * Search screen that swaps two fragments in one container: a tips fragment while the box is empty
 * and a result fragment once a query is submitted. Typing only toggles the clear icon, and
 * clearing the text switches back to tips. Pressing Enter hands the trimmed key to the tips
 * fragment, then shows the result fragment, which always triggers a POST search whose parsed reply
 * is passed with the query to that fragment. Fragment fields are created lazily and reused, so
 * each fragment is added to the container at most once. A separate click handler opens a SobotApi
 * chat session for the logged-in user.
 */
package com.rennovia.taixinyi.ui.discover.ui.activity;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.rennovia.taixinyi.R;
import com.rennovia.taixinyi.commom.MyApplication;
import com.rennovia.taixinyi.ui.bluetooth.ShareprefenceUtil;
import com.rennovia.taixinyi.ui.discover.BaseActivity;
import com.rennovia.taixinyi.ui.discover.bean.HttpResult;
import com.rennovia.taixinyi.ui.discover.bean.SearchListInfoBean;
import com.rennovia.taixinyi.ui.discover.ui.fragment.SearchResultFragment;
import com.rennovia.taixinyi.ui.discover.ui.fragment.SearchTipsFragment;
import com.rennovia.taixinyi.ui.discover.util.SignUtil;
import com.rennovia.taixinyi.ui.discover.util.ToastUtils;
import com.rennovia.taixinyi.util.StringUtils;
import com.sobot.chat.SobotApi;
import com.sobot.chat.api.model.Information;

import java.util.HashMap;
import java.util.Map;

/**********************************************************************************************
 ***                                      搜索
 *********************************************************************************************/
public class SearchActivity extends BaseActivity {

    private EditText etSousuo;
    private ImageView ivChacha;

    private FragmentManager mFragmentManager;
    private FrameLayout container;

    /**
     * Created on first show and kept afterwards; null until then, which hideAllFragment checks
     * before hiding.
     */
    private SearchTipsFragment mSearchTipsFragment;
    private SearchResultFragment mSearchResultFragment;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_search;
    }

    @Override
    protected void initViewsAndEvents() {

        container = $(R.id.container);

        // The manager must be set before showFragment(0), which puts the tips fragment up at
        // start.
        mFragmentManager = getSupportFragmentManager();
        showFragment(0);

        etSousuo = $(R.id.editSearch);
        ivChacha = $(R.id.imgCancel);
        etSousuo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text hides the clear icon and returns to the tips fragment; any other text
                // only shows the icon, without searching.
                if (etSousuo.getText().toString().equals("")) {
                    ivChacha.setVisibility(View.GONE);
                    showFragment(0);
                } else {
                    ivChacha.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        ivChacha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires onTextChanged, which hides this icon and switches back
                // to tips.
                etSousuo.setText("");
            }
        });

        etSousuo.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the Enter key submits; blank or whitespace-only input is ignored after the
                // keyboard is hidden.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    hideKeyBroad();
                    String key = etSousuo.getText().toString().trim();
                    if (!TextUtils.isEmpty(key)) {
                        // The tips fragment receives the key before the result fragment is shown,
                        // and showing it runs search().
                        mSearchTipsFragment.search(key);
                        showFragment(1);
                    }
                }
                // Returning false leaves the key event unconsumed, so the EditText still gets its
                // default handling.
                return false;

            }
        });

    }

    /**
     * mark 0 shows tips, 1 shows results and starts a search, and any other value just hides both.
     * Existing fragments are hidden in a separate committed transaction first, then the chosen one
     * is added if new or shown if it already exists.
     */
    private void showFragment(int mark) {
        FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
        hideAllFragment();
        if (mark == 0) {
            if (mSearchTipsFragment == null) {
                mSearchTipsFragment = new SearchTipsFragment();
                mFragmentTransaction.add(R.id.container, mSearchTipsFragment);
            } else {
                mFragmentTransaction.show(mSearchTipsFragment);
            }
        } else if (mark == 1) {
            if (mSearchResultFragment == null) {
                mSearchResultFragment = new SearchResultFragment();
                mFragmentTransaction.add(R.id.container, mSearchResultFragment);
            } else {
                mFragmentTransaction.show(mSearchResultFragment);
            }
            // Runs on every switch to results, including repeated ones, so each switch re-queries
            // with the current text.
            search();
        }
        mFragmentTransaction.commit();
    }

    private void hideAllFragment() {
        FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
        if (mSearchTipsFragment != null) {
            mFragmentTransaction.hide(mSearchTipsFragment);
        }
        if (mSearchResultFragment != null) {
            mFragmentTransaction.hide(mSearchResultFragment);
        }
        mFragmentTransaction.commit();
    }

    /**
     * Switches to the results view, which also fires search(), before handing out the search box.
     */
    public EditText getEditSou() {
        showFragment(1);
        return etSousuo;
    }


    /**********************************************************************************************
     ***                               请求搜索查询接口
     *********************************************************************************************/
    private void search() {
        // No request is made for an empty box, so switching to results with no text leaves the
        // result fragment as it was.
        if (StringUtils.isEmpty(StringUtils.getEditText(etSousuo))) return;
        request(new StringRequest(Request.Method.POST,
                SEARCH_LIST_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        try {
                            Log.e("Jun", s);
                            hideDialog();
                            HttpResult mHttpResult = mGson.fromJson(s, HttpResult.class);

                            if (mHttpResult.isOk()) {
                                SearchListInfoBean mSearchListInfoBean = mGson.fromJson(mHttpResult.getRes(), SearchListInfoBean.class);
                                // mSearchResultFragment is non-null here because search() is only
                                // called from showFragment(1) after the fragment is created. The
                                // query text is read again when the reply arrives, so it reflects
                                // the box at that moment.
                                mSearchResultFragment.doSearchSuccess(etSousuo.getText().toString().trim(), mSearchListInfoBean);
                            } else {
                                ToastUtils.toast(mContext, mHttpResult.getMessage());
                            }
                        } catch (Exception e) {

                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError e) {
                try {
                    Log.e("Jun", String.valueOf(e.getMessage()));
                    hideDialog();
                    // As elsewhere, only a connection failure found in the message text is shown
                    // to the user.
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
                params.put("searchCon", etSousuo.getText().toString().trim());
                // Asks for the first page, with three items per page.
                params.put("pageSize", "3");
                params.put("pageNum", "1");
                // Signed with the fixed name searchList rather than the parameter values.
                params.put("sign", SignUtil.signStr("searchList"));
                if(MyApplication.language.equals("en")){
                    params.put("language", "en");
                }else{
                    params.put("language", "zh");
                }
                return params;
            }
        });
    }


    /**********************************************************************************************
     ***                               控件点击事件
     *********************************************************************************************/
    public void back(View view) {
        finish();
    }

    /**
     * Tears down any existing chat channel and session, re-registers the channel under the current
     * user id, then starts a chat showing the user's stored photo; finishing an evaluation ends
     * the session.
     */
    public void keFu(View view) {
        SobotApi.disSobotChannel(this);
        SobotApi.exitSobotChat(this);
        SobotApi.initSobotChannel(this, getLoginInfo().getUserId() + "");
        SobotApi.setEvaluationCompletedExit(this, true);//当用户评价完是否退出会话
        SobotApi.hideHistoryMsg(this, 1L);

        Information info = new Information();
        info.setFace(ShareprefenceUtil.getUserPhoto(this));
        info.setAppkey("YOUR_SOBOT_APPKEY");
        info.setInitModeType(3);
        info.setSkillSetId("YOUR_SOBOT_SKILL_SET_ID");
        SobotApi.startSobotChat(mContext, info);
    }

}
