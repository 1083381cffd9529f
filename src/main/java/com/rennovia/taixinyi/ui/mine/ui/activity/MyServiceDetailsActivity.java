package com.rennovia.taixinyi.ui.mine.ui.activity;

import com.rennovia.taixinyi.R;
import com.rennovia.taixinyi.ui.discover.BaseActivity;

/**
 * Details of one service, or the "buy equipment" page: a back arrow and the title passed in the
 * bundle under MyServiceActivity.KEY_TITLE.
 */
public class MyServiceDetailsActivity extends BaseActivity {

    @Override
    protected int getContentViewId() {
        return R.layout.activity_my_service_details;
    }

    @Override
    protected void initViewsAndEvents() {
        initTitleWithBackAndMiddle(R.drawable.left_arrow, getIntent().getStringExtra(MyServiceActivity.KEY_TITLE));
    }
}
