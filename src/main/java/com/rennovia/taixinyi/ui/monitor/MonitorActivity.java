/*
 * Runs a timed real-time fetal monitoring session on a Bluetooth device and uploads the results.
 * The device library calls fhrAndToco with each batch of heart-rate and contraction samples. That
 * method accumulates the samples, updates the readouts, hands the batch to a background chart
 * thread and counts the session down. Quality scores from score are averaged by a 40-second timer.
 * A session ends when time runs out, the user gives up, a low-score prompt is declined or the
 * connection drops. The end sets mEndReason and asks the presenter to upload the getMonitorData
 * payload, with the result reported through uploadMonitorSuccess or uploadMonitorError.
 */
package com.rennovia.taixinyi.ui.monitor;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fetaphon.blelibrary.entity.BleDevice;
import com.fetaphon.lib.callback.ReadDataCallBack;
import com.fetaphon.lib.fetaphon.Fetaphon;
import com.fetaphon.lib.fetaphon.FetaphonDevice;
import com.rennovia.taixinyi.R;
import com.rennovia.taixinyi.base.BaseEvent;
import com.rennovia.taixinyi.base.BaseMvpActivity;
import com.rennovia.taixinyi.commom.MyApplication;
import com.rennovia.taixinyi.entity.event.BleState;
import com.rennovia.taixinyi.interfaces.contract.MonitorContract;
import com.rennovia.taixinyi.manager.BatteryManager;
import com.rennovia.taixinyi.manager.DeviceManager;
import com.rennovia.taixinyi.presenter.BlePresenter;
import com.rennovia.taixinyi.presenter.MonitorPresenter;
import com.rennovia.taixinyi.ui.bluetooth.MyUpdateBean;
import com.rennovia.taixinyi.ui.bluetooth.OnePixelReceiver;
import com.rennovia.taixinyi.ui.bluetooth.ReportActivity;
import com.rennovia.taixinyi.ui.bluetooth.ShareprefenceUtil;
import com.rennovia.taixinyi.ui.bluetooth.SystemUtil;
import com.rennovia.taixinyi.ui.bluetooth.lineview.GridLineData;
import com.rennovia.taixinyi.ui.bluetooth.lineview.GridLineView1;
import com.rennovia.taixinyi.ui.discover.util.SignUtil;
import com.rennovia.taixinyi.util.AppUtils;
import com.rennovia.taixinyi.util.CollectionUtils;
import com.rennovia.taixinyi.util.DateUtils;
import com.rennovia.taixinyi.util.EventBusUtils;
import com.rennovia.taixinyi.util.ResUtils;
import com.rennovia.taixinyi.util.StatusBarUtils;
import com.rennovia.taixinyi.util.StringUtils;
import com.rennovia.taixinyi.widget.CricleProgressView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 实时监护界面
 */

public class MonitorActivity extends BaseMvpActivity<MonitorContract.Presenter> implements MonitorContract.View, ReadDataCallBack {
    @BindView(R.id.horizontalBattery)
    ImageView ivBattery;
    @BindView(R.id.lineChart)
    GridLineView1 mChartView;
    @BindView(R.id.sv)
    CricleProgressView mCricleProgressView;
    @BindView(R.id.tv_count_t)
    TextView tvTMove;
    @BindView(R.id.tv_fhr_avg)
    TextView tvFhrAvg;
    @BindView(R.id.tv_toco)
    TextView tvToco;
    @BindView(R.id.tv_time)
    TextView tvTimer;
    @BindView(R.id.tv_score)
    TextView tvScore;

    private DeviceManager mDeviceManager;
    private FetaphonDevice mFetaphonDevice;
    private BleDevice mBleDevice;
    private String mMeasureId;// 检测ID
    private Handler mChartHandler;
    private HandlerThread mChartThread;
    /**
     * Registered for screen on/off broadcasts in initView and unregistered in onDestroy.
     */
    private OnePixelReceiver mOnePixelReceiver = new OnePixelReceiver();// 息屏保活

    private AlertDialog mGiveUpDialog, mUploadErrorDialog, mScoreTipDialog;
    private CountDownTimer mWaitScoreTimer;// 质量分倒计时
    /**
     * Every accepted filtered sample of the session, in arrival order; these two lists are what
     * gets uploaded.
     */
    private List<Integer> mFilterFhrs = new ArrayList<>();
    private List<Integer> mFilterTocos = new ArrayList<>();
    /**
     * Cleared on each 40-second tick, so it only holds the scores received since the last check.
     */
    private List<Integer> mScores = new ArrayList<>(); //质量评分集合
    /**
     * Decremented by 1000 per accepted data batch, not by wall-clock time: 1,200,000 ms lasts 1200
     * batches, and the batch after that ends the session.
     */
    private long time_monitor = 20 * 60 * 1000; //实时监护时长20分钟
    private int mAvgFHR;// 平均心率
    /**
     * fhrI and tocI count every sample plotted so far and fix each point's x position; nothing
     * here resets them.
     */
    private int fhrI = 0;
    private int tocI = 0;
    /**
     * Number of T marks the user has added; uploaded as the movement count.
     */
    private int countT = 0;
    private int mEndReason = 2;// 1主动结束(时间到自己结束) 2被动结束(用户点击暂停)(默认是2) 3断开连接结束

    @Override
    public MonitorContract.Presenter initPresenter() {
        return new MonitorPresenter(this);
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    protected void receiveStickyEvent(BaseEvent event) {
        // Code 1 events carry the Bluetooth connection state.
        if (event.getCode() == 1) {
            BleState bleState = (BleState) event.getData();
            // 连接中
            if (bleState.getState() == BlePresenter.CONNECTED_START) {
                showLoadingDialog(ResUtils.getText(R.string.str_connetting));
            }
            // 已断开(上传实时监护数据)
            if (bleState.getState() == BlePresenter.CONNECTFAIL) {
                // A dropped connection ends the session with reason 3 and uploads what has been
                // collected so far.
                mEndReason = 3;
                mPresenter.uploadMonitor();
            }
            // 已连接
            if (bleState.getState() == BlePresenter.CONNECTED) {
                dismissLoadingDialog();
                //连接成功后延迟开始监护
                MyApplication.getAppHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // After reconnecting, both monitoring and recording are restarted on the
                        // same device.
                        mFetaphonDevice.startMonitor(mBleDevice, null);
                        mFetaphonDevice.startRecording(mBleDevice, false, null);
                    }
                }, 500);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_monitor;
    }

    @Override
    public void initView() {
        StatusBarUtils.setColorNoTranslucent(this, ResUtils.getColor(R.color.colorPrimary));
        // Keeps the screen on for the whole session; the receiver registered below is matched by
        // the unregister in onDestroy.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        IntentFilter screen = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        screen.addAction(Intent.ACTION_SCREEN_ON);
        registerReceiver(mOnePixelReceiver, screen);
        // The chart thread must exist before the first data batch, because fhrAndToco posts to
        // mChartHandler without checking.
        initHandler();
    }

    @Override
    public void initData() {
        // isMonitor gates fhrAndToco: batches are ignored whenever it is false.
        MyApplication.isMonitor.set(true);
        // The starting intent must carry a measureId extra; it ties the upload and the T marks to
        // this measurement.
        mMeasureId = getIntent().getExtras().getString("measureId");
        mDeviceManager = DeviceManager.getInstance();
        mBleDevice = mDeviceManager.getDevice();
        mFetaphonDevice = FetaphonDevice.getInstance();
        mFetaphonDevice.startRecording(mBleDevice, false, null);
        initTimer();
        BatteryManager.getInstance().setBatteryByCache(ivBattery);
    }

    @Override
    public void initListener() {
        super.initListener();
        // Registers this activity as the library's data callback, so the ReadDataCallBack methods
        // below start receiving readings.
        Fetaphon.getInstance().setReadDataCallBack(this);
    }

    @SuppressLint("HandlerLeak")
    private void initHandler() {
        mChartThread = new HandlerThread("ChartHandler");
        mChartThread.start();
        // The handler is bound to the background looper, so chart drawing runs off the main
        // thread; message type 0 is the only one handled.
        mChartHandler = new Handler(mChartThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 0) {
                    Bundle bundle = msg.getData();
                    setChartData(bundle.getIntegerArrayList("fhrs"), bundle.getIntegerArrayList("tocos"));
                }
            }
        };
    }

    /**
     * 初始化质量分定时器
     */
    private void initTimer() {
        // Integer.MAX_VALUE ms (about 24.8 days) makes the timer effectively endless, so onTick
        // fires every 40 s until the timer is cancelled at the end of the session or in onDestroy.
        mWaitScoreTimer = new CountDownTimer(Integer.MAX_VALUE, 40 * 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (CollectionUtils.isEmpty(mScores)) {
                    return;
                }
                // Example: scores 30, 40 and 35 since the last tick average 35, which is below 40,
                // so the low-quality prompt appears. The list is cleared either way, so each
                // window is judged on its own.
                int avg = CollectionUtils.getAvg(mScores);
                if (avg < 40) {
                    showScoreTipDialog();
                }
                mScores.clear();
            }

            @Override
            public void onFinish() {

            }
        }.start();
    }

    @Override
    public void getAvgFHR(int avgFHR) {
        // Stored for the upload's aveHeart field as well as displayed.
        mAvgFHR = avgFHR;
        tvFhrAvg.setText(String.valueOf(avgFHR));
    }

    @Override
    public MyUpdateBean getMonitorData() {
        MyUpdateBean bean = new MyUpdateBean();
        bean.setUserId(String.valueOf(getLoginInfo().getUserId()));
        bean.setToken(getLoginInfo().getToken());
        bean.setMeasureId(mMeasureId);
        bean.setEndtime(DateUtils.getCurDate("yyyy-MM-dd HH:mm:ss"));
        bean.setAveHeart(String.valueOf(mAvgFHR));
        bean.setMovement(String.valueOf(countT));
        bean.setStrength(StringUtils.getTextView(tvToco));
        bean.setUpdateCnt(ShareprefenceUtil.getCnb(this));
        // The end reason code (1, 2 or 3) travels in the description field.
        bean.setDescription(String.valueOf(mEndReason));
        bean.setMacAddress(mBleDevice.getMac());
        bean.setVersionName(AppUtils.getVerName(this));
        bean.setUserAgent(SystemUtil.getSystemModel());
        bean.setFhr(mFilterFhrs);
        // 宫缩数据整体后移40个点，前面补0
        List<Integer> tocos = new ArrayList<>(mFilterTocos);
        for (int i = 0; i < 40; i++) {
            // Insert then remove keeps the size unchanged: the last 40 samples are dropped and 40
            // zeros lead. A list shorter than 40 ends up all zeros. A copy is shifted, so a retried
            // upload sends the same shift.
            tocos.add(0, 0);
            tocos.remove(tocos.size() - 1);
        }
        // Example: 100 samples in give 40 zeros followed by the first 60 samples.
        bean.setToco(tocos);
        return bean;
    }

    @Override
    public void uploadMonitorSuccess() {
        // Stops device monitoring and sends event code 2, whatever the end reason.
        mFetaphonDevice.stoptMonitor(mBleDevice, null);
        EventBusUtils.sendEvent(new BaseEvent<>(2));
        //时间到才去查看报告
        if (mEndReason == 1) {
            Intent intent = new Intent(this, ReportActivity.class);
            intent.putExtra("id", mMeasureId);
            intent.putExtra("tag", "monitor");
            startActivity(intent);
        }
        finish();
    }

    @Override
    public void uploadMonitorError() {
        // Only one error dialog is shown at a time. Yes retries the same upload. No stops the
        // device and sends event 2 like the success path, clears isMonitor, and closes without a
        // report.
        if (mUploadErrorDialog == null || !mUploadErrorDialog.isShowing()) {
            mUploadErrorDialog = new AlertDialog.Builder(this)
                    .setCancelable(false)
                    .setTitle(getString(R.string.aleart_dialog_title))
                    .setMessage(getString(R.string.upload_fail))
                    .setPositiveButton(getString(R.string.btn_shi), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mPresenter.uploadMonitor();
                        }
                    }).setNegativeButton(getString(R.string.btn_fou), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            MyApplication.isMonitor.set(false);
                            mFetaphonDevice.stoptMonitor(mBleDevice, null);
                            EventBusUtils.sendEvent(new BaseEvent<>(2));
                            finish();
                        }
                    }).show();
        }
    }

    /**
     * 设置chart数据
     */
    private void setChartData(List<Integer> fhrs, List<Integer> tocos) {
        // Runs on the chart thread. Each sample's x is (index + 1) × 0.25 / 12, so every 48
        // samples advance x by exactly 1; for example, the 48th heart-rate sample (fhrI 47) lands
        // at x = 1.0. Heart rates are plotted as received, and contraction values go through
        // getChartToco.
        List<GridLineData> fhrPoints = new ArrayList<>();
        List<GridLineData> tocoPoints = new ArrayList<>();
        for (Integer fhr : fhrs) {
            fhrPoints.add(new GridLineData((fhrI + 1) * 0.25f / 12, fhr));
            fhrI++;
        }
        for (Integer toco : tocos) {
            tocoPoints.add(new GridLineData((tocI + 1) * 0.25f / 12, getChartToco(toco)));
            tocI++;
        }
        mChartView.addY1(fhrPoints);
        mChartView.addY2(tocoPoints);
    }

    @Override
    public void rssi(int rssi) {

    }

    @Override
    public void battery(int grade, float voltage, boolean isCharging) {
        // Redraws the battery icon from each device report, replacing the cached level shown in
        // initData.
        BatteryManager.getInstance().setBattery(ivBattery, grade, voltage, isCharging);
    }

    @Override
    public void bandWidth(int bandWidth) {

    }

    @Override
    public void sound(List<Integer> soundData) {

    }

    @Override
    public void version(int type, String model, String firmwareVersion, String fhrVersion) {

    }

    @Override
    public void score(int score) {
        // Each score feeds the 40-second average check and is shown as a percentage.
        mScores.add(score);
        tvScore.setText(String.format(getResources().getString(R.string.quality_baby_heart), String.valueOf(score)) + "%");
    }

    @Override
    public void upgradeFhr(float percent, boolean isContinue, boolean isFinish) {

    }

    @Override
    public void upgradeToco(float percent, boolean isContinue, boolean isFinish) {

    }

    @Override
    public void fhrAndToco(List<Integer> originalFhrs, List<Integer> filterFhrs, List<Integer> originalTocos, List<Integer> filterTocos) {
        // Batches are dropped once the screen is closing or isMonitor is false.
        if (isFinishing() || isDestroyed() || !MyApplication.isMonitor.get()) {
            return;
        }
        // A batch with either series empty is skipped entirely and does not count toward the
        // session time.
        if (CollectionUtils.isEmpty(filterFhrs) || CollectionUtils.isEmpty(filterTocos)) {
            return;
        }
        for (Integer fhr : filterFhrs) {
            mFilterFhrs.add(fhr);
        }
        for (Integer toco : filterTocos) {
            mFilterTocos.add(toco);
        }
        mPresenter.avgFHR(this, filterFhrs);
        // The readouts show the batch's last values: the dial gets the filtered heart rate, and
        // the contraction text gets the 0–100 value from getToco.
        mCricleProgressView.setNum(filterFhrs.get(filterFhrs.size() - 1));
        int tocoCur = filterTocos.get(filterTocos.size() - 1);
        tvToco.setText(String.valueOf(getToco(tocoCur)));
        //传递到handler进行绘制
        Message message = Message.obtain();
        message.what = 0;
        Bundle bundle = new Bundle();
        // The casts require the library to pass ArrayList instances, because a Bundle stores only
        // ArrayLists.
        bundle.putIntegerArrayList("fhrs", (ArrayList<Integer>) filterFhrs);
        bundle.putIntegerArrayList("tocos", (ArrayList<Integer>) filterTocos);
        message.setData(bundle);
        mChartHandler.sendMessage(message);

        //时间结束
        if (time_monitor == 0) {
            // The zero check comes before the decrement, so the batch that finds 0 is still saved
            // and plotted before the upload. isMonitor is cleared first so that later batches are
            // ignored.
            MyApplication.isMonitor.set(false);
            mEndReason = 1;
            tvTimer.setText("00:00:00");
            mWaitScoreTimer.cancel();
            mPresenter.uploadMonitor();
            return;
        }
        time_monitor -= 1000;
        tvTimer.setText(DateUtils.millisToTime("HH:mm:ss", time_monitor));
    }

    @OnClick({R.id.left, R.id.tv_stop_monitor, R.id.tv_t})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left:
            case R.id.tv_stop_monitor:
                showGiveUpDialog();
                break;
            case R.id.tv_t:
                //录波添加T点
                mChartView.addPoint(new GridLineData((fhrI + 1) * 0.25f / 12, 38));
                countT += 1;
                tvTMove.setText(String.valueOf(countT));
                //调回调告诉服务器发现T点
                Map<String, String> map = new HashMap<>();
                map.put("userId", String.valueOf(getLoginInfo().getUserId()));
                map.put("token", getLoginInfo().getToken());
                map.put("moveTime", DateUtils.getCurDate("yyyyMMddHHmmss"));
                map.put("measureId", mMeasureId);
                map.put("language", MyApplication.language);
                map.put("sign", SignUtil.signStr("commitMovementRecord"));
                mPresenter.moveT(map);
                break;
        }
    }

    /**
     * 获取折线图数据
     */
    private int getChartToco(int toco) {
        // Maps a raw contraction value to chart height as value / 255 × 250, clamped to 5–100. For
        // example, 51 gives 50 and 153 gives 150, which is capped at 100. A value of 1 works out
        // to 0.98, is truncated to 0 and lifted to the floor of 5, so the line never touches the
        // bottom edge.
        if (toco <= 0) {
            return 5;
        }
        int tocoData = (int) (toco / 255f * 100 * 2.5);
        if (tocoData < 5) {
            return 5;
        } else if (tocoData > 100) {
            return 100;
        }
        return tocoData;
    }

    /**
     * 获取宫缩数据(原始数据)
     */
    private int getToco(int toco) {
        // Uses the same scaling as getChartToco, but with a floor of 0 instead of 5 so the text
        // can show a true zero; for example, 1 shows 0 and 153 is capped at 100.
        if (toco <= 0) {
            return 0;
        }
        int tocoData = (int) (toco / 255f * 100 * 2.5);
        if (tocoData > 100) {
            return 100;
        }
        return tocoData;
    }


    /**
     * 质量分太低提示diaog
     */
    public void showScoreTipDialog() {
        // The guard keeps a second dialog from stacking while one is open. Continuing only
        // dismisses the dialog. Giving up ends the session with reason 2 and uploads.
        if (mScoreTipDialog == null || !mScoreTipDialog.isShowing()) {
            mScoreTipDialog = new AlertDialog.Builder(this)
                    .setCancelable(false)
                    .setTitle(getString(R.string.aleart_dialog_title))
                    .setMessage(getString(R.string.alerat_dialog_monitor))
                    .setPositiveButton(getString(R.string.btn_go_on), null)
                    .setNegativeButton(getString(R.string.btn_give_up), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mEndReason = 2;
                            mPresenter.uploadMonitor();
                        }
                    }).show();
        }
    }

    /**
     * 手动暂停监护对话框
     */
    public void showGiveUpDialog() {
        // Reached from the back arrow, the stop button and the back key. Giving up ends the
        // session with reason 2 and uploads, while keeping on only closes the dialog and
        // monitoring continues.
        if (mGiveUpDialog == null || !mGiveUpDialog.isShowing()) {
            mGiveUpDialog = new AlertDialog.Builder(this)
                    .setCancelable(false)
                    .setTitle(getString(R.string.aleart_dialog_title))
                    .setMessage(getString(R.string.msg_tips))
                    .setPositiveButton(getString(R.string.keep_on), null)
                    .setNegativeButton(getString(R.string.give_up), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mEndReason = 2;
                            mPresenter.uploadMonitor();
                        }
                    })
                    .show();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //按返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning without calling super keeps the back key from closing the screen; the
            // screen is left only through the give-up dialog and the upload result.
            showGiveUpDialog();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registration from initView; the score timer is cancelled as well so that it
        // does not tick after the screen is gone.
        unregisterReceiver(mOnePixelReceiver);
        if (mWaitScoreTimer != null) {
            mWaitScoreTimer.cancel();
        }
        // Quitting the chart looper ends its thread.
        if (mChartThread != null) {
            try {
                mChartThread.quit();
            } catch (Exception e) {
                mChartThread = null;
            }
        }
    }
}
