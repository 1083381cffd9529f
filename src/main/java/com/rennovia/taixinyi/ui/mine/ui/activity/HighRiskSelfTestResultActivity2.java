/*
 * Shows a self-test result passed in the "bean" extra, then counts down ten seconds before opening
 * AboutUsActivity2 and closing. The countdown label doubles as a skip button that jumps there at
 * once, and confirm leads to RishSelfTeskActivity instead. Each exit cancels the shared
 * countDownTimer so that its onFinish cannot open a second screen.
 */
package com.rennovia.taixinyi.ui.mine.ui.activity;

import android.content.Intent;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import com.rennovia.taixinyi.R;
import com.rennovia.taixinyi.ui.discover.BaseActivity;
import com.rennovia.taixinyi.ui.discover.bean.SelfTestResultBean;
import com.rennovia.taixinyi.ui.discover.ui.activity.RishSelfTeskActivity;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

public class HighRiskSelfTestResultActivity2 extends BaseActivity {

    private TextView tvCores;
    private TextView tvScoreResult;
    private TextView tvResult;
    private TextView tv_time;
    private CountDownTimer countDownTimer;


    @Override
    protected int getContentViewId() {
        return R.layout.activity_high_risk_self_test_result2;
    }

    @Override
    protected void initViewsAndEvents() {
        initTitle(true, true, false, false, false,
                R.drawable.left_arrow, getResources().getString(R.string.title_test),
                -1, "", getResources().getString(R.string.title_btn_skip));
        tvCores = $(R.id.tvCores);
        tvScoreResult = $(R.id.tvScoreResult);
        tvResult = $(R.id.tvResult);
        tv_time = $(R.id.tv_time);
        // The launching intent must carry a SelfTestResultBean under "bean"; without extras or
        // without that key, this line or the next one throws.
        SelfTestResultBean testResultBean = (SelfTestResultBean) getIntent().getExtras().getSerializable("bean");
        tvCores.setText(String.valueOf(testResultBean.getScore()));
        tvScoreResult.setText(String.valueOf(testResultBean.getScoreExplain()));
        tvResult.setText(String.valueOf(testResultBean.getAdvise()));

        tv_time.setOnClickListener(v -> {
            startActivity(new Intent(mContext,AboutUsActivity2.class).putExtra("tag",""));
            // Cancelling keeps onFinish from starting AboutUsActivity2 a second time.
            countDownTimer.cancel();
            finish();

        });
        // Ten seconds in total, ticking once per second.
        countDownTimer = new CountDownTimer(10000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Formats only the seconds field of the remaining milliseconds as UTC time, e.g.
                // 7000 ms becomes "07"; the count stays under a minute, so the value never wraps.
                SimpleDateFormat formatter = new SimpleDateFormat("ss");
                formatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
                String dateString = formatter.format(millisUntilFinished);
                // The localized text either holds an "xxx" slot for the number or gets the number
                // placed in front of it.
                if(getString(R.string.second_skip).contains("xxx")){
                    tv_time.setText(getResources().getString(R.string.second_skip).replace("xxx",dateString));
                }else{
                    tv_time.setText(dateString + getResources().getString(R.string.second_skip));
                }
            }

            @Override
            public void onFinish() {
                // Mirrors the two cases of onTick with a fixed "00" before leaving the screen.
                if(getString(R.string.second_skip).contains("xxx")){
                    tv_time.setText(getResources().getString(R.string.second_skip).replace("xxx","00"));
                }else{
                    tv_time.setText("00" + getResources().getString(R.string.second_skip));
                }
                startActivity(new Intent(mContext,AboutUsActivity2.class).putExtra("tag",""));
                finish();

            }
        };
        countDownTimer.start();

    }

    public void confirm(View view) {
        startActivity(new Intent(this, RishSelfTeskActivity.class));
        countDownTimer.cancel();
        finish();
    }

    /**
     * Leaving the screen any other way, with the back arrow or system back, also stops the timer,
     * so onFinish cannot open AboutUsActivity2 after the user has left.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        countDownTimer.cancel();
    }
}
