/*
 * Shows an info screen on the activity_about_us layout, titled with goods_descrip, and has no
 * presenter. Four views share one click handler: the back icon closes the screen, and the contact
 * row opens the dialer with a fixed number. The address text opens a fixed web page, and the skip
 * button either returns to MainActivity or just closes. Whether skip is visible and returns to
 * MainActivity both depend on a "tag" extra on the launching Intent.
 */
package com.rennovia.taixinyi.ui.mine.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.obsessive.library.base.BaseAppCompatActivity;
import com.github.obsessive.library.eventbus.EventCenter;
import com.github.obsessive.library.netstatus.NetUtils;
import com.rennovia.taixinyi.R;
import com.rennovia.taixinyi.ui.home.MainActivity;
import com.rennovia.taixinyi.ui.mine.base.BaseMvpActivity;
import com.rennovia.taixinyi.ui.mine.base.BasePresenter;

public class AboutUsActivity2 extends BaseMvpActivity implements View.OnClickListener {

    private TextView tv_title;
    private ImageView iv_back;
    private LinearLayout ll_mine_contract_us;
    private TextView tvNetAddress;
    private TextView right_tv;

    @Override
    protected BasePresenter registePresenter() {
        // Returning null means no presenter exists here, so the screen makes no network requests.
        return null;
    }

    /**
     * The order matters: initEvent and initData both read fields that only initView assigns, so
     * calling them before it would dereference null.
     */
    @Override
    protected void initViewsAndEvents() {
        super.initViewsAndEvents();
        initView();
        initEvent();
        initData();
    }

    private void initData() {
        // Only the title differs per screen here; every other text comes from the layout.
        tv_title.setText(getResources().getString(R.string.goods_descrip));
    }

    private void initEvent() {
        iv_back.setOnClickListener(this);
        ll_mine_contract_us.setOnClickListener(this);
        tvNetAddress.setOnClickListener(this);
    }

    private void initView() {
        tv_title = findViewById(R.id.tv_title);
        iv_back = findViewById(R.id.left_iv);
        ll_mine_contract_us = findViewById(R.id.ll_mine_contract_us);
        tvNetAddress = findViewById(R.id.tvNetAddress);

        // The skip button always gets its text and click listener, but it turns visible only when
        // the tag extra is present. Otherwise its visibility is whatever the layout sets.
        right_tv = findViewById(R.id.right_tv);
        right_tv.setText(getResources().getString(R.string.title_btn_skip));
        if (getIntent().hasExtra("tag")) {
            right_tv.setVisibility(View.VISIBLE);
        }
        right_tv.setOnClickListener(this);

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_about_us;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return false;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {

    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    /**
     * Chooses an action by the clicked view's id. Clicks on ids not matched here do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_iv:
                finish();
                break;
            case R.id.right_tv:
                // When tag is present, FLAG_ACTIVITY_CLEAR_TOP brings back an existing
                // MainActivity in this task by removing the activities above it. Either branch
                // then closes this screen.
                if (getIntent().hasExtra("tag")) {
                    startActivity(new Intent(AboutUsActivity2.this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    finish();
                } else {
                    finish();
                }
                break;
            case R.id.ll_mine_contract_us:
                // ACTION_DIAL opens the dialer with the number prefilled but does not place the
                // call, so it needs no call permission.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:01234567890"));
                startActivity(intent);
                break;
            case R.id.tvNetAddress:
                // ACTION_VIEW opens the address in whatever app handles it. If there is none,
                // startActivity throws ActivityNotFoundException.
                Uri uri = Uri.parse("http://www.company.example");
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
                break;
        }
    }
}
