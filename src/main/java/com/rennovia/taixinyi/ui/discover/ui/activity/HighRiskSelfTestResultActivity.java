/*
 * Shows a self-test score, explanation and advice taken from the serialized "bean" extra, then
 * leaves the screen. A ten-second countdown in tv_time opens AboutUsActivity2 with tag "1" when it
 * ends. Tapping tv_time does the same at once, and confirm opens RishSelfTeskActivity instead.
 * Both taps cancel the timer, and onDestroy cancels it again so a pending finish cannot start a
 * screen after this one has gone.
 */
package com.rennovia.taixinyi.ui.discover.ui.activity;

import android.content.Intent;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import com.rennovia.taixinyi.R;
import com.rennovia.taixinyi.ui.discover.BaseActivity;
import com.rennovia.taixinyi.ui.discover.bean.SelfTestResultBean;
import com.rennovia.taixinyi.ui.mine.ui.activity.AboutUsActivity2;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

/**
 * 高危人群自测结果
 */

public class HighRiskSelfTestResultActivity extends BaseActivity {
    @Override
    protected int getContentViewId() {
        return R.layout.activity_high_risk_result;
    }

    private TextView tvResult;
    private TextView tvCores;
    private TextView tvScoreResult;
    private TextView tv_time;
    private CountDownTimer countDownTimer;
    @Override
    protected void initViewsAndEvents() {
        initTitle(true, true, false, false, false, R.drawable.left_arrow, getResources().getString(R.string.title_test),
                -1, "", getResources().getString(R.string.title_btn_skip));
        tvCores = $(R.id.tvCores);
        tvScoreResult = $(R.id.tvScoreResult);
        tvResult = $(R.id.tvResult);
        tv_time = $(R.id.tv_time);

        // The launching intent must carry a SelfTestResultBean under "bean"; neither the extras
        // nor the bean is checked for null.
        SelfTestResultBean bean= (SelfTestResultBean) getIntent().getExtras().getSerializable("bean");
        tvCores.setText(String.valueOf(bean.getScore()));
        tvScoreResult.setText(String.valueOf(bean.getScoreExplain()));
        tvResult.setText(String.valueOf(bean.getAdvise()));

        // countDownTimer is assigned below, before any click can reach this listener.
        tv_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext,AboutUsActivity2.class).putExtra("tag","1"));
                countDownTimer.cancel();
                finish();
            }
        });

        // Runs for 10000 ms in total, with a tick every 1000 ms.
        countDownTimer=new CountDownTimer(10000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The remaining milliseconds are formatted as a GMT time counted from the epoch,
                // so the "ss" field equals the whole seconds left. For example, 7400 ms gives
                // "07". This holds only while the count stays under a minute.
                SimpleDateFormat formatter = new SimpleDateFormat("ss");
                formatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
                String hms = formatter.format(millisUntilFinished);
                // The localized label either contains an "xxx" placeholder for the seconds, or has
                // the seconds put in front of it.
                if (getString(R.string.second_skip).contains("xxx")){
                    tv_time.setText(getResources().getString(R.string.second_skip).replace("xxx",hms));
                }else {
                    tv_time.setText(hms+getResources().getString(R.string.second_skip));
                }


            }
            @Override
            public void onFinish() {
                // The last tick may fire with some time still left, so "00" is set here
                // explicitly.
                if (getString(R.string.second_skip).contains("xxx")){
                    tv_time.setText(getResources().getString(R.string.second_skip).replace("xxx","00"));
                }else {
                    tv_time.setText("00"+getResources().getString(R.string.second_skip));
                }
                startActivity(new Intent(mContext,AboutUsActivity2.class).putExtra("tag","1"));
                finish();
            }
        };
        countDownTimer.start();

    }

    public void confirm(View view) {
        startActivity(new Intent(mContext, RishSelfTeskActivity.class));
        // Cancelling here stops onFinish from opening AboutUsActivity2 on top of
        // RishSelfTeskActivity.
        countDownTimer.cancel();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Covers back presses and system teardown, which skip the other cancel calls.
        countDownTimer.cancel();
    }
}
