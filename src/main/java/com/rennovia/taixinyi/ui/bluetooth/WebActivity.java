/*
 * Shows the page in extra "url" under a title bar labelled with extra "title"; subclasses reuse it
 * by setting those extras.
 */
package com.rennovia.taixinyi.ui.bluetooth;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.rennovia.taixinyi.R;
import com.rennovia.taixinyi.ui.discover.BaseActivity;

/**
 * A web page with a title bar: extras "title" and "url".
 */
public class WebActivity extends BaseActivity {
    private WebView mWebView;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_web;
    }

    @Override
    protected void initViewsAndEvents() {
        initTitleWithBackAndMiddle(R.drawable.left_arrow, getIntent().getStringExtra("title"));
        mWebView = $(R.id.webView);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Setting a WebViewClient keeps followed links inside this WebView instead of handing them
        // to a browser.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onBackPressed() {
        // Back first steps through the page history and only leaves the screen when there is none.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
