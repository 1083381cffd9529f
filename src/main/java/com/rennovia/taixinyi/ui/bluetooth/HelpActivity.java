/*
 * Opens WebActivity's page screen on the operation guide, choosing the page language from the
 * app's current language.
 */
package com.rennovia.taixinyi.ui.bluetooth;

import android.os.Bundle;

import com.rennovia.taixinyi.R;
import com.rennovia.taixinyi.commom.Constants;
import com.rennovia.taixinyi.commom.MyApplication;

/**
 * The monitoring instructions: the server's page page/operationGuide in the app language.
 */
public class HelpActivity extends WebActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extras are written before super.onCreate so they are in place when WebActivity reads
        // title and url.
        getIntent().putExtra("title", getString(R.string.help_title))
                .putExtra("url", Constants.BASE_URL + "page/operationGuide?language=" + MyApplication.language);
        super.onCreate(savedInstanceState);
    }
}
