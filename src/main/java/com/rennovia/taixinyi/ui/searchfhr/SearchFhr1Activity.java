/*
 * Drives the first fetal heart search screen, which starts device monitoring when it opens and
 * plays the incoming sound samples through AudioTrackManager. Setup in initData starts the audio
 * thread before monitoring, so the sound() callback always has a player to feed. onStart makes
 * this activity the Fetaphon read callback and marks monitoring as active. The back key or left
 * button stops monitoring and closes the screen. The start button moves on to SearchFhr2Activity
 * and leaves monitoring running. Connection state events can reopen the link or close the whole
 * search flow.
 */
package com.rennovia.taixinyi.ui.searchfhr;

import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fetaphon.blelibrary.entity.BleDevice;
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
import com.rennovia.taixinyi.util.EventBusUtils;
import com.rennovia.taixinyi.util.ResUtils;
import com.rennovia.taixinyi.util.StatusBarUtils;

import java.util.List;

/**
 * Receives device data through ReadDataCallBack, but only sound and battery readings change
 * anything on this screen.
 */
public class SearchFhr1Activity extends BaseActivity implements ReadDataCallBack {
    @BindView(R.id.horizontalBattery)
    ImageView ivBattery;
    /**
     * All four are singletons or shared objects, looked up in initData rather than created here,
     * so other screens work with the same device and audio pipeline.
     */
    private DeviceManager mDeviceManager;
    private BleDevice mBleDevice;
    private FetaphonDevice mFetaphonDevice;
    private AudioTrackManager mAudioTrackManager;

    @Override
    public int getLayoutId() {
        return R.layout.activity_search_fhr1;
    }

    @Override
    public void initListener() {
    }

    @Override
    protected boolean isRegisterEventBus() {
        // Returning true subscribes the screen to the app event bus, which is what makes
        // receiveEvent and receiveStickyEvent get called.
        return true;
    }

    @Override
    protected void receiveEvent(BaseEvent event) {
        // Event code 2 closes this screen. The CONNECTFAIL branch below sends the same code, so
        // every search screen listening for it closes as well.
        if (event.getCode() == 2) {
            finish();
        }
    }

    @Override
    protected void receiveStickyEvent(BaseEvent event) {
        // Code 1 carries a BleState in its data, cast here without a type check.
        if (event.getCode() == 1) {
            BleState data = (BleState) event.getData();
            // CONNECTED_START shows the connecting dialog. It stays up until CONNECTED or
            // CONNECTFAIL dismisses it.
            if (data.getState() == BlePresenter.CONNECTED_START) {
                showLoadingDialog(ResUtils.getText(R.string.str_connetting));
            }
            if (data.getState() == BlePresenter.CONNECTFAIL) {
                dismissLoadingDialog();
                EventBusUtils.sendEvent(new BaseEvent<>(2));
                finish();
            }
            if (data.getState() == BlePresenter.CONNECTED) {
                dismissLoadingDialog();
                // After CONNECTED, monitoring starts again 500 ms later. The runnable is posted to
                // the app handler, not to this activity.
                MyApplication.getAppHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The device is looked up again through getInstance when the runnable
                        // runs, together with the mBleDevice held by this screen.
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
    }

    @Override
    public void initData() {
        // The device must be read from DeviceManager before startMonitor below, because that call
        // passes it along.
        mDeviceManager = DeviceManager.getInstance();
        mBleDevice = mDeviceManager.getDevice();
        mFetaphonDevice = FetaphonDevice.getInstance();
        mAudioTrackManager = AudioTrackManager.getInstance();
        // The audio thread is started before monitoring begins, so sound batches that arrive early
        // are not dropped.
        mAudioTrackManager.startThread();
        mFetaphonDevice.startMonitor(mBleDevice, null);
    }

    @OnClick({R.id.img_left, R.id.right_iv, R.id.btn_start})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_left:
                // Monitoring is stopped before finishing, so leaving by the button ends the stream
                // just as the back key does.
                mFetaphonDevice.stoptMonitor(mBleDevice, null);
                finish();
                break;
            case R.id.btn_start:
                // Monitoring is not stopped here, so the stream carries on into the next screen,
                // which makes itself the read callback in its own onStart.
                launchActivity(SearchFhr2Activity.class);
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registration happens in onStart, so this screen becomes the data receiver again each
        // time it returns to the front after a later screen took the callback.
        Fetaphon.getInstance().setReadDataCallBack(this);
        BatteryManager.getInstance().setBatteryByCache(ivBattery);
        MyApplication.isMonitor.set(true);
        // The null check covers the case where onStart runs before initData has assigned the
        // manager.
        if (mAudioTrackManager != null) {
            mAudioTrackManager.soundOn();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mAudioTrackManager != null) {
            mAudioTrackManager.soundOff();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key follows the same path as the left button: it stops monitoring, then
            // finishes. It returns false without calling super.
            mFetaphonDevice.stoptMonitor(mBleDevice, null);
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The monitoring flag set in onStart is cleared here, and the audio manager is told to
        // stop playing.
        MyApplication.isMonitor.set(false);
        if (mAudioTrackManager != null) {
            mAudioTrackManager.stopPlay();
        }
    }

    @Override
    public void fhrAndToco(List<Integer> fhrs, List<Integer> filterFhrs, List<Integer> tocos, List<Integer> filterTocos) {

    }

    @Override
    public void sound(List<Integer> sound) {
        // Each batch of sound samples is queued on the audio manager as it arrives.
        mAudioTrackManager.addSound(sound);
    }

    @Override
    public void battery(int grade, float voltage, boolean charging) {
        // Live readings replace the cached battery image that onStart shows first.
        BatteryManager.getInstance().setBattery(ivBattery, grade, voltage, charging);
    }

    @Override
    public void score(int score) {

    }

    @Override
    public void rssi(int rssi) {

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
