/*
 * Shows the stored Bluetooth device and lets the user either forget it or pair a new one. initData
 * reads the saved device from DeviceManager and switches between the device panel (ll) and the
 * search panel (rl). Tapping the connect row either disconnects or starts a scan through
 * BlePresenter. The scan list arrives in getScanDevices, which opens the QR capture screen; the
 * scanned string and that list then go back to the presenter, whose connectState callback saves or
 * clears the device and reruns initData. Firmware versions come through the Fetaphon
 * ReadDataCallBack registered in initListener, while the other data callbacks do nothing here.
 */
package com.rennovia.taixinyi.ui.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.rennovia.taixinyi.interfaces.contract.BleContract;
import com.rennovia.taixinyi.manager.DeviceManager;
import com.rennovia.taixinyi.presenter.BlePresenter;
import com.rennovia.taixinyi.ui.bluetooth.ShareprefenceUtil;
import com.rennovia.taixinyi.util.EventBusUtils;
import com.rennovia.taixinyi.util.ResUtils;
import com.rennovia.taixinyi.util.StringUtils;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import java.util.List;

public class MyDeviceActivity extends BaseMvpActivity<BleContract.Presenter> implements BleContract.View, ReadDataCallBack {
  @BindView(R.id.tv_title)
  TextView tvTitle;
  @BindView(R.id.rl_)
  RelativeLayout rl;
  @BindView(R.id.version)
  TextView tvVersion;
  @BindView(R.id.mac)
  TextView tvDevice;
  @BindView(R.id.ll_)
  LinearLayout ll;
  @BindView(R.id.btn_c)
  TextView tvConnectState;
  /**
   * Devices from the last scan; getScanDevices fills it before the QR screen opens, and it is
   * passed with the scanned code to scanQrCodeConnect.
   */
  private List<BleDevice> mScanDevices;
  /**
   * Device read from DeviceManager in the last initData; null means no device is stored and the
   * search panel is shown.
   */
  private BleDevice mBleDevice;
  private DeviceManager mDeviceManager;
  /**
   * Marks the QR capture result in onActivityResult.
   */
  private final static int REQUEST_CODE = 0x142;
  private FetaphonDevice mFetaphonDevice;

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // 扫描二维码/条码回传
    if (requestCode == REQUEST_CODE) {
      // A result without extras is ignored without any message.
      if (data != null && data.getExtras() != null) {
        Bundle bundle = data.getExtras();
        // A result_type of 1 counts as a decoded code; any other value shows the failure toast,
        // and an empty decoded string does nothing.
        if (bundle.getInt("result_type") == 1) {
          String result = bundle.getString("result_string");
          if (StringUtils.isNotEmpty(result)) {
            // The connect call runs on the application handler 200 ms later instead of inside the
            // result callback.
            MyApplication.getAppHandler().postDelayed(new Runnable() {
              @Override
              public void run() {
                ResUtils.getText(R.string.str_scanning);
                mPresenter.scanQrCodeConnect(result, mScanDevices);
              }
            }, 200);
          }
        } else {
          toast(getResources().getString(R.string.toast_code_fail));
        }
      }
    }
  }

  @Override
  public void initView() {
    tvTitle.setText(getResources().getString(R.string.title_my_equip));
  }

  @Override
  public void initListener() {
    // Registers this activity with the Fetaphon singleton, so version replies reach version()
    // below.
    Fetaphon.getInstance().setReadDataCallBack(this);
  }

  @Override
  public void initData() {
    mFetaphonDevice = FetaphonDevice.getInstance();
    mDeviceManager = DeviceManager.getInstance();
    mBleDevice = mDeviceManager.getDevice();
    // With a stored device, the label is set to device_unconnect, and onClick later reads that
    // text to choose the disconnect path.
    if (mBleDevice != null) {
      rl.setVisibility(View.GONE);
      ll.setVisibility(View.VISIBLE);
      tvConnectState.setText(getResources().getString(R.string.device_unconnect));
      tvDevice.setText(String.format(getResources().getString(R.string.device_address), mBleDevice.getMac()));
      String firmwareVersion = mDeviceManager.getFirmwareVersion();
      // Version is asked from the device only when none is cached; the reply lands in version(),
      // which caches it, so later initData calls read it from DeviceManager.
      if (StringUtils.isEmpty(firmwareVersion))
        mFetaphonDevice.getVersion(mBleDevice, null);
      else
        tvVersion.setText(String.format(getResources().getString(R.string.version_num), firmwareVersion));
    } else {
      rl.setVisibility(View.VISIBLE);
      ll.setVisibility(View.GONE);
      tvConnectState.setText(getResources().getString(R.string.device_search));
    }
  }

  @OnClick({R.id.left_iv, R.id.rl_mine_blue_tooth_connect})
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.left_iv:
        finish();
        break;
      case R.id.rl_mine_blue_tooth_connect:
        // The label text acts as the state flag: device_unconnect means a device is stored, so the
        // tap forgets it and shows the search panel; any other text starts a scan.
        if (tvConnectState.getText().equals(getResources().getString(R.string.device_unconnect))) {
          mDeviceManager.disconnectDevice(mBleDevice);
          rl.setVisibility(View.VISIBLE);
          ll.setVisibility(View.GONE);
          tvConnectState.setText(getResources().getString(R.string.device_search));
          // Clears the saved company value and posts a sticky event with code 1, so subscribers
          // that register later still receive it.
          ShareprefenceUtil.setCompany(MyDeviceActivity.this, "");
          EventBusUtils.sendStickyEvent(new BaseEvent(1));
        } else {
          mPresenter.scan(this);
        }
        break;
    }
  }

  @Override
  public BleContract.Presenter initPresenter() {
    return new BlePresenter(this);
  }

  @Override
  public void getScanDevices(List<BleDevice> devices) {
    mScanDevices = devices;
    // Each finished scan opens the QR capture screen, whose answer returns through
    // onActivityResult with REQUEST_CODE.
    startActivityForResult(new Intent(this, CaptureActivity.class), REQUEST_CODE);
  }

  @Override
  public void connectState(final BleDevice bleDevice, int state) {
    switch (state) {
      // connected: remember the device and query its version
      case BlePresenter.CONNECTED:
        mDeviceManager.setDevice(bleDevice);
        // Version is queried 600 ms after the connect callback rather than immediately.
        MyApplication.getAppHandler().postDelayed(new Runnable() {
          @Override
          public void run() {
            mFetaphonDevice.getVersion(bleDevice, null);
          }
        }, 600);
        break;
      case BlePresenter.CONNECTFAIL:
        mDeviceManager.clearDevice();
        break;
    }
    // Sent for every state, including ones the switch ignores; initData then redraws from whatever
    // DeviceManager now holds.
    EventBusUtils.sendStickyEvent(new BaseEvent(1, new BleState(state)));
    initData();
  }

  @Override
  public void battery(int grade, float voltage, boolean isCharging) {

  }

  @Override
  public void rssi(int value) {

  }

  @Override
  public void fhrAndToco(List<Integer> fhrs, List<Integer> filterFhrs, List<Integer> tocos, List<Integer> filterTocos) {

  }

  @Override
  public void sound(List<Integer> values) {

  }

  @Override
  public void upgradeFhr(float percent, boolean isContinue, boolean isFinish) {

  }

  @Override
  public void upgradeToco(float percent, boolean isContinue, boolean isFinish) {

  }

  @Override
  public void version(int type, String model, String firmwareVersion, String fhrVersion) {
    // Shows the firmware version and caches the versions, so initData stops requesting them while
    // they stay stored.
    tvVersion.setText(String.format(getResources().getString(R.string.version_num), firmwareVersion));
    mDeviceManager.setFirmwareVersion(firmwareVersion);
    mDeviceManager.setTocoVersion(firmwareVersion);
    mDeviceManager.setFHRVersion(fhrVersion);
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_my_device;
  }

  @Override
  public void bandWidth(int scanRate) {

  }

  @Override
  public void score(int value) {

  }
}
