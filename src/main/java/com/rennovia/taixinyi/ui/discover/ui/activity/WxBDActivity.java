package com.rennovia.taixinyi.ui.discover.ui.activity;

import com.rennovia.taixinyi.R;
import com.rennovia.taixinyi.ui.discover.BaseActivity;

/**
 * Binding the account to WeChat. No WeChat client is available here, so the screen says so.
 */
public class WxBDActivity extends BaseActivity {

    @Override
    protected int getContentViewId() {
        return R.layout.activity_wx_bd;
    }

    @Override
    protected void initViewsAndEvents() {
        initTitleWithBackAndMiddle(R.drawable.left_arrow, getResources().getString(R.string.da_bind_wx));
    }
}
