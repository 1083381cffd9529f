/*
 * Drives the second search screen, which tunes the device's sound gain and counts down before the
 * user may go on. Sound batches are played and also gathered into mSounds. After each gain change,
 * a settling block of samples is discarded. Next, the variance of a full window decides whether
 * the gain is suitable, too low or too high, and a new gain is sent to the device until a suitable
 * one is found. A five-second Timer countdown keeps the start button disabled. A looping muted
 * MediaPlayer track can be switched in instead of the device sound. Event code 4 restarts the gain
 * search and the countdown.
 */
package com.rennovia.taixinyi.ui.searchfhr;

import android.media.MediaPlayer;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cunoraz.gifview.library.GifView;
import com.fetaphon.blelibrary.entity.BleDevice;
import com.fetaphon.blelibrary.utils.BleLog;
import com.fetaphon.lib.callback.ReadDataCallBack;
import com.fetaphon.lib.fetaphon.Fetaphon;
import com.fetaphon.lib.fetaphon.FetaphonDevice;
import com.rennovia.taixinyi.R;
import com.rennovia.taixinyi.base.BaseActivity;
import com.rennovia.taixinyi.base.BaseEvent;
import com.rennovia.taixinyi.commom.MyApplication;
import com.rennovia.taixinyi.entity.event.BleState;
import com.rennovia.taixinyi.manager.AudioTrackManager;
import com.rennovia.taixinyi.manager.BatteryManager;
import com.rennovia.taixinyi.manager.DeviceManager;
import com.rennovia.taixinyi.presenter.BlePresenter;
import com.rennovia.taixinyi.util.CalculateUtils;
import com.rennovia.taixinyi.util.EventBusUtils;
import com.rennovia.taixinyi.util.ResUtils;
import com.rennovia.taixinyi.util.StatusBarUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SearchFhr2Activity extends BaseActivity implements ReadDataCallBack {
    @BindView(R.id.horizontalBattery)
    ImageView ivBattery;
    @BindView(R.id.gview_guide)
    GifView givGuide;
    @BindView(R.id.action)
    ImageView ivAction;
    @BindView(R.id.btn_start)
    TextView tvStart;

    private DeviceManager mDeviceManager;
    private BleDevice mBleDevice;
    private FetaphonDevice mFetaphonDevice;

    /**
     * The sample buffer for the gain check. It is created in initData, grows with every sound
     * batch, and is cleared whenever the gain or state resets.
     */
    private List<Integer> mSounds;
    private AudioTrackManager mAudioTrackManager;
    private MediaPlayer mMediaPlayer;

    /**
     * True while the track from the player is audible and the device sound is off.
     */
    private boolean isOn = false;

    /**
     * It starts at 6, matching the gain sent to the device in initData, and each later change
     * passes through CalculateUtils.getSafeSensitivity.
     */
    private int mSensitivity = 6;//当前的增益
    private State mState = State.WAIT;//判断增益是否合适的状态
    private int mCountDownTime = 5;//倒计时
    private Timer mTimer;

    /**
     * WAIT discards settling samples after a gain change, CAN gathers samples for the variance
     * test, and OK stops any further tuning.
     */
    public enum State {OK, WAIT, CAN}

    @Override
    public int getLayoutId() {
        return R.layout.activity_search_fhr2;
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    protected void receiveEvent(BaseEvent event) {
        switch (event.getCode()) {
            case 2:
                finish();
                break;
            case 4:
                //重置增益,重新开始检测和倒计时
                mSounds.clear();
                // The device gain goes back to 6 and the WAIT phase starts again. The mSensitivity
                // field is left as it is.
                mFetaphonDevice.sensitivity(mBleDevice, 6, null);
                mState = State.WAIT;
                mCountDownTime = 5;
                startTimer();
                break;
        }
    }

    public void startTimer() {
        // A restart ends the countdown already running, so only one counts down.
        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimer = new Timer();
        // The task runs at once and then every 1000 ms. Starting from 5, the ticks at 0 to 4 s
        // show 5, 4, 3, 2, 1 on a disabled button. The tick at 5 s finds 0, enables the button and
        // stops.
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Timer tasks run on the Timer's own thread, so each change to the views is posted
                // through the app handler.
                MyApplication.getAppHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (mCountDownTime == 0) {
                            tvStart.setEnabled(true);
                            tvStart.setClickable(true);
                            tvStart.setText(ResUtils.getText(R.string.btn_listened));
                            // Inside this runnable, cancel() refers to the enclosing TimerTask, so
                            // no further ticks are scheduled.
                            cancel();
                        } else {
                            tvStart.setText(String.format(ResUtils.getText(R.string.str_count_fhr), mCountDownTime));
                            tvStart.setEnabled(false);
                            tvStart.setClickable(false);
                            mCountDownTime--;
                        }
                    }
                });
            }
        }, 0, 1000);
    }

    @Override
    protected void receiveStickyEvent(BaseEvent event) {
        if (event.getCode() == 1) {
            BleState data = (BleState) event.getData();
            // The connection handling matches the first search screen: a loading dialog while
            // connecting, broadcasting code 2 and closing on failure, and restarting monitoring
            // 500 ms after a reconnect.
            if (data.getState() == BlePresenter.CONNECTED_START) {
                showLoadingDialog(ResUtils.getText(R.string.str_connetting));
            }
            if (data.getState() == BlePresenter.CONNECTFAIL) {
                dismissLoadingDialog();
                // Code 2 also closes any other search screen that is listening, including this
                // one's own receiveEvent.
                EventBusUtils.sendEvent(new BaseEvent<>(2));
                finish();
            }
            if (data.getState() == BlePresenter.CONNECTED) {
                dismissLoadingDialog();
                MyApplication.getAppHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        FetaphonDevice.getInstance().startMonitor(mBleDevice, null);
                    }
                }, 500);
            }
        }
    }

    @Override
    public void initView() {
        StatusBarUtils.setColorNoTranslucent(this, ResUtils.getColor(R.color.colorPrimary));
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The guide animation starts as soon as the views exist.
        givGuide.play();
    }

    @Override
    public void initData() {
        mSounds = new ArrayList<>();
        mAudioTrackManager = AudioTrackManager.getInstance();
        mDeviceManager = DeviceManager.getInstance();
        mBleDevice = mDeviceManager.getDevice();
        mFetaphonDevice = FetaphonDevice.getInstance();
        // The device is set to gain 6 here so that it matches the starting value of mSensitivity.
        mFetaphonDevice.sensitivity(mBleDevice, 6, null);
        mMediaPlayer = MediaPlayer.create(this, R.raw.tx);
        mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // The track is prepared muted and set to loop, so the toggle can later make it
                // audible just by raising its volume.
                mp.setVolume(0, 0);
                mp.start();
            }
        });
        mMediaPlayer.setLooping(true);
        // The countdown starts together with the gain search, so the start button is disabled for
        // its first five seconds.
        startTimer();
    }

    @Override
    public void initListener() {
        super.initListener();
    }

    @OnClick({R.id.img_left, R.id.btn_start, R.id.rl_player})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_left:
                finish();
                break;
            case R.id.btn_start:
                // Before moving on, the track is paused and the toggle is reset to its off state
                // and play icon.
                if (mMediaPlayer != null) {
                    isOn = false;
                    mMediaPlayer.pause();
                }
                ivAction.setImageResource(R.drawable.ic_play);
                launchActivity(SearchFhr3Activity.class);
                break;
            case R.id.rl_player:
                // The toggle swaps between device sound and the track. Turning it on plays the
                // looping track at full volume. Turning it off only sets volume 0, so the track
                // keeps playing silently.
                if (isOn) {
                    isOn = false;
                    mMediaPlayer.setVolume(0, 0);
                    mAudioTrackManager.soundOn();
                    ivAction.setImageResource(R.drawable.ic_play);
                } else {
                    ivAction.setImageResource(R.drawable.ic_stop);
                    isOn = true;
                    // create already prepared the player, so it is started here.
                    mMediaPlayer.setVolume(1, 1);
                    mMediaPlayer.start();
                    mAudioTrackManager.soundOff();
                }
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        Fetaphon.getInstance().setReadDataCallBack(this);
        BatteryManager.getInstance().setBatteryByCache(ivBattery);
        MyApplication.isMonitor.set(true);
        if (mAudioTrackManager != null) {
            mAudioTrackManager.soundOn();
        }
        // Recording is started each time the screen comes to the front, after it has become the
        // read callback.
        mFetaphonDevice.startRecording(mBleDevice, true, null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mAudioTrackManager != null) {
            mAudioTrackManager.soundOff();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.isMonitor.set(false);
        // Cancelling the Timer stops the countdown so that it no longer posts updates to views of
        // a destroyed screen.
        if (mTimer != null) {
            mTimer.cancel();
        }
        if (mMediaPlayer != null) {
            // The player is paused, released and set to null, so later code in this class that
            // checks for null skips it.
            mMediaPlayer.pause();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    @Override
    public void fhrAndToco(List<Integer> fhrs, List<Integer> filterFhrs, List<Integer> tocos, List<Integer> filterTocos) {

    }

    @Override
    public void sound(List<Integer> sound) {
        // Batches that arrive while the screen is finishing are neither played nor added to the
        // gain search.
        if (!isFinishing()) {
            BleLog.e("声强sound:" + Arrays.toString(sound.toArray()));
            mAudioTrackManager.addSound(sound);
            calculateSoundH(sound);
        }
    }

    private void calculateSoundH(List<Integer> sound) {

        // Samples are added in arrival order, so every check below sees the oldest data at index
        // 0.
        for (Integer integer : sound) {
            mSounds.add(integer);
        }

        //增益变化后先等待一段数据
        if (mState == State.WAIT) {
            // After a gain change, the first 400 samples are dropped. For example, with 450
            // buffered, 50 remain and the state becomes CAN.
            if (mSounds.size() >= 400) {
                //丢弃等待期间收到的数据
                for (int i = 0; i < 400; i++) {
                    mSounds.remove(0);
                }

                mState = State.CAN;
                BleLog.e("声强-等待1.1s");
            }
        }


        //还没有找到合适的增益
        if (mState != State.OK) {
            //数据足够后再计算方差
            if (mSounds.size() >= 990) {
                BleLog.e("声强-计算到sound：" + mSounds.size() + "//" + Arrays.toString(mSounds.toArray()));
                int variance = CalculateUtils.variance(mSounds);
                BleLog.e("声强-:" + variance + "----增益:" + CalculateUtils.getSafeSensitivity(mSensitivity));

                // A variance from 50 to 2500 counts as a suitable gain. The buffer is cleared and
                // tuning stops until event code 4.
                if (variance >= 50 && variance <= 2500) {
                    //增益合适
                    BleLog.e("：" + mSensitivity);
                    BleLog.e("声强-:" + variance + "----增益合适:" + CalculateUtils.getSafeSensitivity(mSensitivity));

                    mSounds.clear();
                    mState = State.OK;

                } else {
                    // Here the variance is below 50 or above 2500, so this test splits the two
                    // cases. A variance of 30 raises the gain from 6 to 8. A variance of 3000
                    // lowers it from 6 to 5. Either change is clamped, sent to the device, and
                    // followed by a new WAIT phase.
                    if (variance < 100) {
                        //增益值偏小,增益+2
                        mSensitivity += 2;
                        mSensitivity = CalculateUtils.getSafeSensitivity(mSensitivity);
                        BleLog.e("声强-:" + variance + "----增益+2:" + mSensitivity);
                        mFetaphonDevice.sensitivity(mBleDevice, mSensitivity, null);
                        mSounds.clear();
                        mState = State.WAIT;//重新等待
                    } else {
                        //增益值偏大,增益-1
                        mSensitivity -= 1;
                        mSensitivity = CalculateUtils.getSafeSensitivity(mSensitivity);
                        BleLog.e("声强-:" + variance + "----增益-1:" + mSensitivity);
                        mFetaphonDevice.sensitivity(mBleDevice, mSensitivity, null);
                        mSounds.clear();
                        mState = State.WAIT;//重新等待
                    }
                }
            }
        }

    }

    @Override
    public void score(int score) {

    }

    @Override
    public void rssi(int rssi) {

    }

    @Override
    public void battery(int grade, float voltage, boolean charging) {
        // Live readings replace the cached battery image that onStart shows.
        BatteryManager.getInstance().setBattery(ivBattery, grade, voltage, charging);
    }

    @Override
    public void version(int type, String model, String firmwareVersion, String fhrVersion) {

    }

    @Override
    public void bandWidth(int bps) {

    }

    @Override
    public void upgradeFhr(float percent, boolean isContinue, boolean isFinish) {

    }

    @Override
    public void upgradeToco(float percent, boolean isContinue, boolean isFinish) {

    }
}
