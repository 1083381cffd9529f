/*
 * Shows one news item in detail and lets the user share or like it. initViewsAndEvents reads the
 * serialized "bean" extra, builds and configures a WebView, wires the share button to a
 * bottom-sheet dialog, and starts requestNewsInfo. The success callback of that request fills the
 * header text views, loads the content page and stores shareUrl, desc and label, which share reads
 * later; a share started before that response arrives uses their initial values. A platform button
 * in the dialog goes through click, which checks that the platform app is installed, and then to
 * share, whose result callbacks close the progress dialog and show a tip. dianZan sends a like and
 * shows the count the server returns.
 */
package com.rennovia.taixinyi.ui.discover.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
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
import com.rennovia.taixinyi.ui.discover.bean.NewsInfoBean;
import com.rennovia.taixinyi.ui.discover.bean.NewsInfoBean2;
import com.rennovia.taixinyi.ui.discover.util.SignUtil;
import com.rennovia.taixinyi.ui.discover.util.ToastUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.HashMap;
import java.util.Map;

public class NewMaSchoolInfoActivity extends BaseActivity {

    private UMShareAPI mShareAPI = null;
    private TextView tvName;
    private TextView tvTag;
    private TextView tvYanJing;
    private TextView tvDianZan;
    private TextView tvListTime;
    private WebView mWebView;
    private Dialog dialog;
    /**
     * Platform chosen in click and passed to share; it starts as null and keeps its last value
     * between taps.
     */
    private SHARE_MEDIA platform = null;
    /**
     * These three share fields are set only by a successful requestNewsInfo response, and share
     * reads them for the link, its description and its title.
     */
    private String shareUrl = "";
    private String desc = "";
    private String label = "";
    /**
     * Item passed in through the "bean" extra; share falls back to a fixed image when it is null,
     * and both request parameter builders read its id only when the intent has no "id" extra.
     */
    private NewsInfoBean.NewsListBean bean;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hands savedInstanceState to the share SDK; every callback here is empty, so whatever
        // authorization result it reports is ignored.
        UMShareAPI.get(mContext).fetchAuthResultWithBundle(this, savedInstanceState, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {

            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {

            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {

            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {

            }
        });
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_school_info;
    }

    @Override
    protected void initViewsAndEvents() {
        initTitle(true, true, true, false, false, R.drawable.left_arrow, getResources().getString(R.string.title_detail),
                R.drawable.fenxsadasifsangwe, "", getResources().getString(R.string.title_btn_skip));
        mShareAPI = UMShareAPI.get(mContext);

        tvName = $(R.id.tvName);
        tvTag = $(R.id.tvTag);
        tvYanJing = $(R.id.tvYanJing);
        tvDianZan = $(R.id.tvDianZan);
        tvListTime = $(R.id.tvListTime);

        // The WebView is created in code rather than inflated, and it fills the container whose id
        // is webView.
        FrameLayout webContainer = $(R.id.webView);
        mWebView = new WebView(mContext);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        webContainer.addView(mWebView, layoutParams);

        // Throws if the intent has no extras at all, and yields null when extras exist without
        // "bean".
        bean = (NewsInfoBean.NewsListBean) this.getIntent().getExtras().getSerializable("bean");
        // JavaScript and DOM storage are on for the content page, caching is off so each load
        // comes from the network, and all file access from pages is off.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDefaultTextEncodingName("UTF-8");
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.getSettings().setBuiltInZoomControls(false);
        mWebView.getSettings().setSupportMultipleWindows(true);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setSupportZoom(false);
        mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setLoadsImagesAutomatically(true);
        mWebView.getSettings().setAllowFileAccessFromFileURLs(false);
        mWebView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        mWebView.getSettings().setAllowFileAccess(false);

        // Removes the JavaScript objects that older system WebViews register under these names, so
        // page script cannot call them.
        mWebView.removeJavascriptInterface("searchBoxJavaBridge_");
        mWebView.removeJavascriptInterface("accessibility");
        mWebView.removeJavascriptInterface("accessibilityTraversal");

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });

        mWebView.setWebViewClient(new WebViewClient() {

            // Loads every navigated link in this same WebView and returns true, so no external
            // browser is opened.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the load, so that page is not shown.
                handler.cancel();
            }
        });

        right_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built on each tap of the right title icon, and the field keeps
                // only the latest one.
                dialog = new Dialog(mContext, 3) {
                    protected void onCreate(Bundle savedInstanceState) {
                        super.onCreate(savedInstanceState);
                        setContentView(R.layout.item_dialog_school_info);
                        Window window = getWindow();
                        WindowManager.LayoutParams lp = window.getAttributes();
                        // Assigning flags replaces all existing window flags with dim-behind
                        // alone; a dimAmount of 0.5 darkens the activity behind to half
                        // brightness.
                        lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
                        lp.dimAmount = 0.5f;
                        // Bottom gravity, full width and wrapped height make the dialog sit as a
                        // sheet along the bottom edge.
                        window.setGravity(Gravity.BOTTOM);
                        window.setAttributes(lp);
                        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                        //setWindowAnimations 1、进入动画 2、退出动画（必须是style）
                        window.setWindowAnimations(R.style.dialogWindowAnim);
                        setCanceledOnTouchOutside(true);
                        findViewById(R.id.tvCancel).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dismiss();
                            }
                        });
                        // Each platform button closes the sheet first and then passes its own view
                        // to click, which picks the platform from the view id.
                        findViewById(R.id.weiXin).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dismiss();
                                click(v);
                            }
                        });
                        findViewById(R.id.weiBo).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dismiss();
                                click(v);
                            }
                        });
                        findViewById(R.id.weiXinFriends).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dismiss();
                                click(v);
                            }
                        });
                    }

                    // Any touch that reaches the dialog itself, rather than one of its buttons,
                    // closes it and is reported as handled.
                    @Override
                    public boolean onTouchEvent(@NonNull MotionEvent event) {
                        dismiss();
                        return true;
                    }
                };
                dialog.show();
            }
        });

        // Starts the detail fetch only after all the views and the WebView exist, because the
        // response handler writes to them.
        requestNewsInfo();
    }

    /**
     * Posts to NEWS_INFO_DETAIL_URL through the base request helper; both callbacks hide the
     * loading dialog first.
     */
    private void requestNewsInfo() {
        request(new StringRequest(Request.Method.POST, NEWS_INFO_DETAIL_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    Log.e("Kai", s);
                    hideDialog();
                    HttpResult httpResult = mGson.fromJson(s, HttpResult.class);
                    // A failed result only shows the server message as a toast and leaves every
                    // view and share field unchanged.
                    if (!httpResult.isOk()) {
                        ToastUtils.toast(mContext, httpResult.getMessage());
                    } else {
                        NewsInfoBean2 newsInfoBean = mGson.fromJson(httpResult.getRes(), NewsInfoBean2.class);
                        tvName.setText(String.valueOf(newsInfoBean.getTitleName()));
                        tvTag.setText(String.valueOf(newsInfoBean.getFlagDesc()));
                        // The view count is shown one higher than the server reports, so "41"
                        // shows as 42; a null or non-numeric count throws NumberFormatException,
                        // which is caught below and leaves the like count, date, page and share
                        // fields unset.
                        tvYanJing.setText(String.valueOf(Integer.parseInt(newsInfoBean.getLookCnt()) + 1));
                        tvDianZan.setText(String.valueOf(newsInfoBean.getLikeCnt()));
                        tvListTime.setText(String.valueOf(newsInfoBean.getCreateDate()));
                        mWebView.loadUrl(String.valueOf(newsInfoBean.getContentUrl()));
                        shareUrl = String.valueOf(newsInfoBean.getContentUrl());
                        desc = String.valueOf(newsInfoBean.getTitleDesc());
                        label = newsInfoBean.getTitleName();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                try {
                    Log.e("Kai", String.valueOf(volleyError.getMessage()));
                    hideDialog();
                    // Only a connection failure gets a toast; every other network error is only
                    // logged.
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
                Map<String, String> params = new HashMap<>();
                // A non-empty expInfo from the YK login info is sent together with token "1";
                // otherwise the regular login's userId and token are sent. A null expInfo throws
                // here.
                if (!getYKLoginInfo().getExpInfo().equals("")) {
                    params.put("token", "1");
                    params.put("expInfo", getYKLoginInfo().getExpInfo());
                } else {
                    params.put("userId", String.valueOf(getLoginInfo().getUserId()));
                    params.put("token", String.valueOf(getLoginInfo().getToken()));
                }
                // The presence of an "id" extra, whatever its value, makes the request use news id
                // 39 instead of the bean's id.
                if (getIntent().hasExtra("id"))
                    params.put("newsId", "39");
                else
                    params.put("newsId", String.valueOf(bean.getNewsId()));

                // The signature comes from SignUtil for the action name alone, not from the other
                // parameters.
                params.put("sign", SignUtil.signStr("newsInfoDetail"));
                // Any app language other than "en" is sent as "zh".
                if (MyApplication.language.equals("en")) {//英文
                    params.put("language", "en");
                } else {//中文
                    params.put("language", "zh");
                }
                return params;
            }
        });
    }

    /**
     * Builds a web share of shareUrl with label as title and desc as description. Its PNG
     * thumbnail comes from the bean's title image appended to the base picture URL, or from a
     * fixed path when bean is null. The thumbnail and the web item are both attached, and results
     * go to mUMShareListener.
     */
    private void share(SHARE_MEDIA share_media) {
        if (bean != null) {
            UMImage image = new UMImage(mContext, MyApplication.getBaseNewPicUrl() + bean.getTitleImg());
            UMImage thumb = new UMImage(mContext, MyApplication.getBaseNewPicUrl() + bean.getTitleImg());
            image.setThumb(thumb);
            thumb.compressFormat = Bitmap.CompressFormat.PNG;

            UMWeb web = new UMWeb(shareUrl);
            web.setTitle(label);//标题
            web.setThumb(thumb);  //缩略图
            web.setDescription(desc);//描述

            new ShareAction(this).setPlatform(share_media).withMedia(thumb).withMedia(web).
                    setCallback(mUMShareListener).share();
        } else {
            UMImage image = new UMImage(mContext, MyApplication.getBaseNewPicUrl() +
                    "/xincheng_online/9afd900e-0ec6-4f3e-8de8-ff1687bb98a4.jpg");
            UMImage thumb = new UMImage(mContext, MyApplication.getBaseNewPicUrl() +
                    "/xincheng_online/9afd900e-0ec6-4f3e-8de8-ff1687bb98a4.jpg");
            image.setThumb(thumb);
            thumb.compressFormat = Bitmap.CompressFormat.PNG;

            UMWeb web = new UMWeb(shareUrl);
            web.setTitle(label);//标题
            web.setThumb(thumb);  //缩略图
            web.setDescription(desc);//描述

            new ShareAction(this).setPlatform(share_media).withMedia(thumb).withMedia(web).
                    setCallback(mUMShareListener).share();
        }
    }

    /**
     * Every outcome closes the progress dialog opened in onStart and tells the user how the share went.
     */
    private UMShareListener mUMShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            progressDialog.show();
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            progressDialog.dismiss();
            tip(getResources().getString(R.string.share_success));
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            progressDialog.dismiss();
            tip(getResources().getString(R.string.share_fail));
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            progressDialog.dismiss();
            tip(getResources().getString(R.string.share_cancel));
        }
    };

    /**
     * Closes the progress dialog if it is still showing when the activity returns to the
     * foreground, such as one opened by the share listener's onStart.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the share API obtained in initViewsAndEvents.
        mShareAPI.release();
    }

    /**
     * Maps the tapped view to a platform and stops with a tip when that platform's app is not
     * installed; WeChat and WeChat Moments use the same tip. An id that matches no case leaves
     * platform as it was, so share runs with the previous choice or null.
     */
    public void click(View view) {
        switch (view.getId()) {
            case R.id.weiBo:
                platform = SHARE_MEDIA.SINA;
                if (!mShareAPI.isInstall((Activity) mContext, platform)) {
                    tip(getResources().getString(R.string.no_install_sina));
                    return;
                }
                break;
            case R.id.weiXin:
                platform = SHARE_MEDIA.WEIXIN;
                if (!mShareAPI.isInstall((Activity) mContext, platform)) {
                    tip(getResources().getString(R.string.no_install_wx));
                    return;
                }
                break;
            case R.id.weiXinFriends:
                platform = SHARE_MEDIA.WEIXIN_CIRCLE;
                if (!mShareAPI.isInstall((Activity) mContext, platform)) {
                    tip(getResources().getString(R.string.no_install_wx));
                    return;
                }
                break;
        }
        share(platform);
    }

    /**
     * Shows the count the server answers.
     */
    public void dianZan(View view) {
        // Posts a like using the same news id rule as requestNewsInfo, but always with the regular
        // login's userId and token, never with expInfo; the like count in the response replaces
        // the one on screen, and a failed result or a parse error leaves it unchanged.
        request(new StringRequest(Request.Method.POST, THUMBSUP_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    Log.e("Kai", s);
                    hideDialog();
                    HttpResult httpResult = mGson.fromJson(s, HttpResult.class);
                    if (!httpResult.isOk()) {
                        ToastUtils.toast(mContext, httpResult.getMessage());
                    } else {
                        tvDianZan.setText(String.valueOf(mGson.fromJson(httpResult.getRes(), NewsInfoBean2.class).getLikeCnt()));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                try {
                    Log.e("Kai", String.valueOf(volleyError.getMessage()));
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
                Map<String, String> params = new HashMap<>();
                params.put("userId", String.valueOf(getLoginInfo().getUserId()));
                params.put("token", String.valueOf(getLoginInfo().getToken()));
                if (getIntent().hasExtra("id"))
                    params.put("newsId", "39");
                else
                    params.put("newsId", String.valueOf(bean.getNewsId()));

                // As in requestNewsInfo, any language other than "en" is sent as "zh"; the
                // signature is for the action name "thumbsUp".
                if (MyApplication.language.equals("en")) {//英文
                    params.put("language", "en");
                } else {//中文
                    params.put("language", "zh");
                }
                params.put("sign", SignUtil.signStr("thumbsUp"));
                return params;
            }
        });
    }
}
