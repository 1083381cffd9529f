/*
 * Runs a one-second countdown on a TextView: startTimer disables it and posts a Runnable on a
 * Handler, each run decrements time and relabels the view, and at zero the view is re-enabled and
 * time resets to 60. stopTimer cancels and resets at any point; the Handler binds to the looper of
 * the constructing thread.
 */
package com.rennovia.taixinyi.ui.discover.util;

import android.content.Context;
import android.os.Handler;
import android.widget.TextView;

import com.rennovia.taixinyi.R;

/**
 * 获取验证码计时器
 */
public class CodeTimer {
    private Handler timerHandler;
    private Runnable timerRunnable;
    private int time = 60;
    private TextView codeTv;
    private Context mContext;

    public CodeTimer(Context context, TextView tv) {
        this.codeTv = tv;
        this.mContext = context;
        initTimer();
    }

    //初始化计时器
    private void initTimer() {

        timerHandler = new Handler();
        timerRunnable = new Runnable() {
            public void run() {
                // Starting from 60 the label shows 59 after the first second, and the sixtieth run
                // reaches 0 and posts nothing further.
                time --;
                if(time == 0) {
                    timerHandler.removeCallbacks(timerRunnable);
                    codeTv.setEnabled(true);
                    time = 60;
                    codeTv.setText(mContext.getResources().getString(R.string.btn_get_code));
                }
                else {
                    // A getcode_time string containing xx gets the count in its place; otherwise
                    // the count is put in front of the string.
                    if (mContext.getString(R.string.getcode_time).contains("xx"))
                        codeTv.setText(mContext.getResources().getString(R.string.getcode_time).replace("xx",""+time));
                    else
                        codeTv.setText(time+mContext.getResources().getString(R.string.getcode_time));

                    timerHandler.postDelayed(timerRunnable, 1000);
                }
            }
        };
    }

    //开始计时
    public void startTimer() {
        codeTv.setEnabled(false);
        if (mContext.getString(R.string.getcode_time).contains("xx"))
            codeTv.setText(mContext.getResources().getString(R.string.getcode_time).replace("xx",""+time));
        else
            codeTv.setText(time+mContext.getResources().getString(R.string.getcode_time));

        // Clearing pending runs first keeps repeated starts from stacking two ticks per second;
        // time is not reset here, so a restart mid-count continues from the current value.
        timerHandler.removeCallbacks(timerRunnable);
        timerHandler.postDelayed(timerRunnable, 1000);
    }

    public void stopTimer() {
        time = 60;
        codeTv.setEnabled(true);
        codeTv.setText(mContext.getResources().getString(R.string.btn_get_code));
        timerHandler.removeCallbacks(timerRunnable);

    }
}
