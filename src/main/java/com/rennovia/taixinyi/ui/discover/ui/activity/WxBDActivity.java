/*
 * Asks the WeChat sign-in, through the share SDK, for the user's profile, and shows the answer in
 * one text view. A completed sign-in shows the profile's "name" value and an error shows the
 * not-installed message. Start and cancel change nothing.
 */
package com.rennovia.taixinyi.ui.discover.ui.activity;

import android.widget.TextView;

import com.rennovia.taixinyi.R;
import com.rennovia.taixinyi.ui.discover.BaseActivity;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * Binding the account to WeChat: asks the WeChat sign-in and shows what it answers.
 */
public class WxBDActivity extends BaseActivity {
    /**
     * Single status line; only the callbacks write to it after setup.
     */
    private TextView tvState;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_wx_bd;
    }

    @Override
    protected void initViewsAndEvents() {
        initTitleWithBackAndMiddle(R.drawable.left_arrow, getResources().getString(R.string.sign_in_bind_wx));
        tvState = $(R.id.tv_wx_state);
        // Starts the sign-in with this activity as host; the listener's callbacks update tvState
        // once the SDK answers.
        UMShareAPI.get(mContext).getPlatformInfo(this, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {

            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                // If the profile map has no "name" key, get returns null, and TextView.setText
                // shows null as empty text.
                tvState.setText(data.get("name"));
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                // Every error, whatever its cause, shows the same not-installed message.
                tvState.setText(R.string.no_install_wx);
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {

            }
        });
    }
}
