/*
 * Runs a screen that watches scores from a connected BLE device and starts a measurement once
 * their average reaches 70. initData takes the device from DeviceManager and starts recording, and
 * initListener makes this activity the Fetaphon read-data callback, so battery, sound and score
 * readings arrive in the callback methods. Each score updates the percent label and the looping
 * progress bar and is added to mScores, which checkScore averages at 4, 6 and 8 readings. A
 * passing average sets animateStop and calls insertMeasure on the presenter from initPresenter;
 * getInsertMeasureReqParam supplies its request fields and intentMonitor opens MonitorActivity
 * with a measure id. Eight readings without a pass bring up a dialog that closes the screen.
 */
package com.rennovia.taixinyi.ui.searchfhr;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fetaphon.blelibrary.entity.BleDevice;
import com.fetaphon.blelibrary.utils.BleLog;
import com.fetaphon.lib.callback.ReadDataCallBack;
import com.fetaphon.lib.fetaphon.Fetaphon;
import com.fetaphon.lib.fetaphon.FetaphonDevice;
import com.rennovia.taixinyi.R;
import com.rennovia.taixinyi.base.BaseEvent;
import com.rennovia.taixinyi.base.BaseMvpActivity;
import com.rennovia.taixinyi.commom.MyApplication;
import com.rennovia.taixinyi.entity.event.BleState;
import com.rennovia.taixinyi.interfaces.contract.InsertMeasureContract;
import com.rennovia.taixinyi.manager.AudioTrackManager;
import com.rennovia.taixinyi.manager.BatteryManager;
import com.rennovia.taixinyi.manager.DeviceManager;
import com.rennovia.taixinyi.presenter.BlePresenter;
import com.rennovia.taixinyi.presenter.InsertMeasurePresenter;
import com.rennovia.taixinyi.ui.discover.util.SignUtil;
import com.rennovia.taixinyi.ui.mine.ui.view.CustomizedProgressBar;
import com.rennovia.taixinyi.ui.monitor.MonitorActivity;
import com.rennovia.taixinyi.util.CollectionUtils;
import com.rennovia.taixinyi.util.DateUtils;
import com.rennovia.taixinyi.util.EventBusUtils;
import com.rennovia.taixinyi.util.ResUtils;
import com.rennovia.taixinyi.util.StatusBarUtils;
import com.renrilix.xxdialog.DialogViewHolder;
import com.renrilix.xxdialog.XXDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchFhr3Activity extends BaseMvpActivity<InsertMeasureContract.Presenter> implements InsertMeasureContract.View, ReadDataCallBack {
    @BindView(R.id.img_left)
    ImageButton imgLeft;
    @BindView(R.id.horizontalBattery)
    ImageView ivBattery;
    @BindView(R.id.tv_qua)
    TextView tvScore;
    @BindView(R.id.rl_)
    RelativeLayout rl;
    @BindView(R.id.progress)
    CustomizedProgressBar mProgress;
    @BindView(R.id.tv)
    TextView tv;

    /**
     * Shared playback manager: sound() feeds it samples and onStart switches sound on.
     */
    private AudioTrackManager mAudioTrackManager;
    private BleDevice mBleDevice;
    /**
     * Doubles as a "measurement started" flag. Once true, the progress loop stops restarting and
     * insertMeasure is not called again. The loop also stops once the screen is destroyed.
     */
    private boolean animateStop = false;
    private String mMac;
    /**
     * Assigned only inside initTimer.
     */
    private CountDownTimer mWaitScoreTimer;
    /**
     * Holds the animator from the latest setAnimation call; each call replaces it with a new one.
     */
    private ValueAnimator va;
    /**
     * Scores received so far, in arrival order. checkScore reads its size and windows, a timer
     * tick empties it, and onDestroy clears it.
     */
    private List<Integer> mScores;
    private DeviceManager mDeviceManager;

    @Override
    public int getLayoutId() {
        return R.layout.activity_search_fhr3;
    }

    @Override
    protected void receiveEvent(BaseEvent event) {
        // Code 2 is the same event this screen broadcasts when the connection state is
        // CONNECTFAIL, so every screen listening for it closes together.
        if (event.getCode() == 2) {
            finish();
        }
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    protected void receiveStickyEvent(BaseEvent event) {
        if (event.getCode() == 1) {
            BleState bleState = (BleState) event.getData();

            // Event code 1 carries a BleState. CONNECTED_START shows the connecting dialog,
            // CONNECTFAIL closes this and other screens, and CONNECTED restarts monitoring.
            if (bleState.getState() == BlePresenter.CONNECTED_START) {
                showLoadingDialog(ResUtils.getText(R.string.str_connetting));
            }

            if (bleState.getState() == BlePresenter.CONNECTFAIL) {
                dismissLoadingDialog();
                EventBusUtils.sendEvent(new BaseEvent<>(2));
                finish();
            }

            if (bleState.getState() == BlePresenter.CONNECTED) {
                dismissLoadingDialog();
                // Monitoring and recording restart 500 ms after the CONNECTED event, not inside the
                // event callback.
                MyApplication.getAppHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        FetaphonDevice.getInstance().startMonitor(mBleDevice, null);
                        FetaphonDevice.getInstance().startRecording(mBleDevice, false, null);

                    }
                }, 500l);

            }
        }
    }

    @Override
    public void initView() {
        StatusBarUtils.setColorNoTranslucent(this, ResUtils.getColor(R.color.colorPrimary));
        // Keeps the display awake while waiting for readings.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mProgress = findViewById(R.id.progress);
        // A maximum of 100 matches the percent scores and the loop's end value of 100.
        mProgress.setMaxCount(100);
        setAnimation(mProgress, 100);

    }

    @Override
    public void initData() {
        mScores = new ArrayList<>();
        mAudioTrackManager = AudioTrackManager.getInstance();

        mDeviceManager = DeviceManager.getInstance();
        mBleDevice = mDeviceManager.getDevice();
        mMac = mBleDevice.getMac();
        // Recording starts here and is started again 500 ms after a CONNECTED sticky event.
        FetaphonDevice.getInstance().startRecording(mBleDevice, false, null);
        BatteryManager.getInstance().setBatteryByCache(ivBattery);
    }

    private void initTimer() {
        // With 15000 ms in total and a 5000 ms interval, ticks come with about 15, 10 and 5
        // seconds left, and onFinish follows.
        mWaitScoreTimer = new CountDownTimer(15000, 5000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (CollectionUtils.isEmpty(mScores)) {
                    BleLog.e("心音：kong");
                } else {
                    int avg = CollectionUtils.getAvg(mScores);
                    BleLog.e("心音：" + avg);
                    // Each tick judges only the scores gathered since the previous tick, and
                    // insertMeasure runs at most once because animateStop is set first.
                    if (avg >= 70 && !animateStop) {
                        animateStop = true;
                        mPresenter.insertMeasure();
                    }
                    // Clearing here means the next tick averages a fresh batch.
                    mScores.clear();
                }
            }

            @Override
            public void onFinish() {
                // The dialog can't be cancelled by back or an outside touch, so its button, which
                // closes this screen, is the only way out.
                new XXDialog(SearchFhr3Activity.this, R.layout.dialog_change_pos) {
                    @Override
                    public void convert(DialogViewHolder holder) {
                        TextView btn_cancel = holder.getView(R.id.btn_start);
                        btn_cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                SearchFhr3Activity.this.finish();
                                dismiss();
                            }
                        });
                    }
                }.fullWidth().fromBottomToMiddle().setCancelAble(false).setCanceledOnTouchOutside(false).showDialog();
            }
        }.start();
    }

    @Override
    public void initListener() {
        // Without this registration none of battery, sound or score would be called on this
        // activity.
        Fetaphon.getInstance().setReadDataCallBack(this);
    }

    @Override
    public InsertMeasureContract.Presenter initPresenter() {
        return new InsertMeasurePresenter(this);
    }

    @Override
    public Map getInsertMeasureReqParam() {
        Map map = new HashMap();
        // Login info supplies the user fields; macID is the device address taken in initData.
        map.put("userId", String.valueOf(getLoginInfo().getUserId()));
        map.put("token", getLoginInfo().getToken());
        map.put("phone", getLoginInfo().getAccount());
        map.put("macID", mMac);
        map.put("starttime", DateUtils.getCurDate());
        map.put("versionFlag", "1");
        // The signature is built from the method name "insertMeasure".
        map.put("sign", SignUtil.signStr("insertMeasure"));
        // Any language other than "en" is sent as "zh".
        map.put("language", MyApplication.language.equals("en") ? "en" : "zh");
        return map;
    }

    @Override
    public void intentMonitor(String measureId) {

        // The measure id passes to MonitorActivity under the key "measureId".
        Bundle bundle = new Bundle();
        bundle.putString("measureId", measureId);
        launchActivity(MonitorActivity.class, bundle);
    }

    /**
     * Animates the bar from 20 up to the given value over 1 s. Unless a measurement has started or
     * the screen is destroyed, it then loops 20 to 100. For example, score 45 animates 20 to 45,
     * then repeats 20 to 100.
     */
    private void setAnimation(final CustomizedProgressBar view, int progress) {

        va = ValueAnimator.ofInt(20, progress).setDuration(1000);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Integer value = (Integer) animation.getAnimatedValue();
                view.setCurrentCount(value);
            }
        });
        va.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // The isDestroyed check ends the recursive restart once the activity is gone, so
                // animators stop after leaving.
                if (!animateStop && !isDestroyed()) {
                    setAnimation(mProgress, 100);
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        // 开始动画
        va.start();
    }

    @OnClick(R.id.img_left)
    public void onClick(View view) {
        if (view.getId() == R.id.img_left) {
            finish();
        }
    }

    @Override
    public void battery(int grade, float voltage, boolean isCharging) {
        BatteryManager.getInstance().setBattery(ivBattery, grade, voltage, isCharging);
    }

    @Override
    public void version(int type, String model, String firmwareVersion, String fhrVersion) {
    }

    @Override
    public void rssi(int rssi) {
    }

    @Override
    public void sound(List<Integer> audioValue) {
        mAudioTrackManager.addSound(audioValue);
    }

    @Override
    public void fhrAndToco(List<Integer> fhr, List<Integer> newFhr, List<Integer> toco, List<Integer> newToco) {
    }

    @Override
    public void score(int score) {
        // Readings that arrive after finish() has begun are dropped, so they can't restart the bar
        // or start a measurement.
        if (isFinishing()) {
            return;
        }
        tvScore.setText(score + "%");
        // The bar jumps to a 20-to-score run, then, unless a measurement has started, loops 20 to
        // 100 again.
        setAnimation(mProgress, score);
        mScores.add(score);

        checkScore();
    }

    private void checkScore() {

        // The block runs at exactly 4, 6 or 8 scores, and on every score while animateStop is
        // false; at any other size avg stays 0.
        if (mScores.size() == 4 || mScores.size() == 6 || mScores.size() == 8 || !animateStop) {
            int avg = 0;
            if (mScores.size() == 4) {
                avg = CollectionUtils.getAvg(mScores);
                // An average below 70 is forced to 0, so 69 becomes 0 and fails, while 72 passes;
                // only this 0 can reach the dialog branch.
                if (avg < 70) avg = 0;
                BleLog.e("计算心音第1次" + avg);
            } else if (mScores.size() == 6) {
                // At 6 scores the average covers the sublist getNewList picks with bounds 1 and 5,
                // not all six.
                List<Integer> newList = CollectionUtils.getNewList(mScores, 1, 5);
                avg = CollectionUtils.getAvg(newList);
                if (avg < 70) avg = 0;
                BleLog.e("计算心音第2次" + avg);
            } else if (mScores.size() == 8) {
                List<Integer> newList = CollectionUtils.getNewList(mScores, 3, 7);
                avg = CollectionUtils.getAvg(newList);
                if (avg < 70) avg = 0;
                BleLog.e("计算心音第3次" + avg);
            }
            // For example, an average of 75 at 4 scores sets animateStop, so later scores can't
            // call insertMeasure again.
            if (avg >= 70 && !animateStop) {
                BleLog.e("心音符合" + avg);
                animateStop = true;
                mPresenter.insertMeasure();
            } else if (avg == 0 && mScores.size() == 8) {
                BleLog.e("心音不符合");
                new XXDialog(SearchFhr3Activity.this, R.layout.dialog_change_pos) {
                    @Override
                    public void convert(DialogViewHolder holder) {
                        TextView btn_cancel = holder.getView(R.id.btn_start);
                        btn_cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Event code 4 is broadcast before this screen closes.
                                EventBusUtils.sendEvent(new BaseEvent<>(4));
                                SearchFhr3Activity.this.finish();
                                dismiss();
                            }
                        });
                    }
                }.fullWidth().fromBottomToMiddle().setCancelAble(false).setCanceledOnTouchOutside(false).showDialog();
            }
        }

    }

    @Override
    public void upgradeToco(float progress, boolean upgrading, boolean success) {

    }

    @Override
    public void upgradeFhr(float progress, boolean upgrading, boolean success) {

    }

    @Override
    public void bandWidth(int bandWidth) {

    }

    @Override
    protected void onStart() {
        super.onStart();
        // isMonitor stays true from onStart until onDestroy sets it back to false.
        MyApplication.isMonitor.set(true);
        mAudioTrackManager.soundOn();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mScores.clear();
        MyApplication.isMonitor.set(false);
    }
}
