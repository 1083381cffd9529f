/*
 * Checks that Bluetooth, location and a bound device are ready, scans for devices, connects to
 * them, and passes progress, toasts and ConnectState values to BleContract.View. monitor is the
 * entry point. With no device in DeviceManager it falls through to scan, whose result dialogs lead
 * to connect or hand the device list back to the view. Both connect overloads wrap Fetaphon's
 * callbacks and turn them into ConnectState codes. scanQrCodeConnect picks a device from an
 * already scanned list by the last characters of a scanned code.
 */
package com.rennovia.taixinyi.presenter;

import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.support.annotation.IntDef;
import android.support.v7.app.AlertDialog;

import com.fetaphon.blelibrary.BleManager;
import com.fetaphon.blelibrary.entity.BleDevice;
import com.fetaphon.blelibrary.exception.BleException;
import com.fetaphon.lib.callback.ConnectCallback;
import com.fetaphon.lib.callback.ScanCallBack;
import com.fetaphon.lib.fetaphon.Fetaphon;
import com.rennovia.taixinyi.R;
import com.rennovia.taixinyi.base.BasePresenterImpl;
import com.rennovia.taixinyi.interfaces.contract.BleContract;
import com.rennovia.taixinyi.manager.DeviceManager;
import com.rennovia.taixinyi.ui.searchfhr.SearchFhr1Activity;
import com.rennovia.taixinyi.util.AppUtils;
import com.rennovia.taixinyi.util.CollectionUtils;
import com.rennovia.taixinyi.util.ResUtils;
import com.rennovia.taixinyi.util.StringUtils;

import java.util.List;

public class BlePresenter extends BasePresenterImpl<BleContract.View> implements BleContract.Presenter {
    /**
     * These are the values passed to view.connectState, and ConnectState marks parameters that
     * take only these five.
     */
    public final static int CONNECTED = 1;
    public final static int CONNECTFAIL = 2;
    public final static int DISCONNECTED = 3;
    public final static int ACTIVEDISCONNECTED = 4;
    public final static int CONNECTED_START = 5;

    @IntDef({CONNECTED, CONNECTFAIL, DISCONNECTED, ACTIVEDISCONNECTED, CONNECTED_START})
    public @interface ConnectState {
    }


    public BlePresenter(BleContract.View view) {
        super(view);
    }

    /**
     * 检测监测前置条件
     * 1.判断是否开启蓝牙
     * 2.GPS是否开启
     * 3.是否绑定过设备
     */
    @Override
    public void monitor(final Context context) {

        //1.判断是否开启蓝牙
        if (!BleManager.getInstance().isBlueEnable()) {
            // Each failed check shows a dialog that only its button can close and then returns, so
            // monitor has to be called again after the feature is turned on.
            new AlertDialog.Builder(context)
                    .setCancelable(false)
                    .setTitle(context.getString(R.string.aleart_dialog_title))
                    .setMessage(context.getString(R.string.str_open_blue))
                    .setPositiveButton(context.getString(R.string.btn_sure), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Only asks Fetaphon to turn Bluetooth on. Nothing here continues the
                            // monitor flow afterwards.
                            Fetaphon.getInstance().openBluetooth();
                        }
                    })
                    .show();
            return;
        }

        //2.GPS是否开启
        if (!AppUtils.isGpsEnable(context)) {
            new AlertDialog.Builder(context)
                    .setCancelable(false)
                    .setTitle(context.getString(R.string.aleart_dialog_title))
                    .setMessage(context.getString(R.string.str_open_gps))
                    .setPositiveButton(context.getString(R.string.btn_sure), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //启用GPS
                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            context.startActivity(intent);
                        }
                    })
                    .show();
            return;
        }

        //3.是否绑定过设备
        DeviceManager manager = DeviceManager.getInstance();
        // getDevice returns null both when nothing was saved and when the saved bytes can't be
        // rebuilt, and either case starts a fresh scan.
        if (manager.getDevice() == null) {
            scan(context);
        } else {
            // Each getBattery call reads the cache again. A low cached battery stops the flow with
            // a warning, while a missing battery record skips the check and continues.
            if (manager.getBattery() != null && manager.getBattery().isLowBattery()) {
                //电量过低
                if (manager.getDevice() != null) { //重连的时候发现电量过低
                    new AlertDialog.Builder(context)
                            .setCancelable(false)
                            .setTitle(context.getString(R.string.aleart_dialog_title))
                            .setMessage(context.getString(R.string.aleart_message_low_battery))
                            .setPositiveButton(context.getString(R.string.btn_sure), null)
                            .show();
                    return;
                }
            }
            // With a bound device and no low-battery record, the flow moves to SearchFhr1Activity
            // without scanning here.
            context.startActivity(new Intent(context, SearchFhr1Activity.class));
        }


    }

    /**
     * 搜索附近蓝牙设备
     */
    @Override
    public void scan(final Context context) {

        // Results arrive through this callback, and onScanStart shows the progress that
        // onScanComplete dismisses.
        Fetaphon.getInstance().scan(new ScanCallBack() {
            @Override
            public void onScanStart(boolean isScanning) {
                view.showProgress(ResUtils.getText(R.string.str_scanning));
            }

            @Override
            public void onScanComplete(final List<BleDevice> devices) {
                // The screen may have closed while the scan ran.
                if (view == null) {
                    return;
                }
                view.dismissProgress();

                if (CollectionUtils.isEmpty(devices)) {
                    view.toast(ResUtils.getText(R.string.str_device_not_found));
                } else {

                    // After confirmation, several devices go back to the view to choose from, and
                    // a single device is connected directly. Cancel in either dialog does nothing
                    // more.
                    if (devices.size() > 1) {
                        new AlertDialog.Builder(context)
                                .setTitle(ResUtils.getText(R.string.aleart_dialog_title))
                                .setMessage(ResUtils.getText(R.string.have_more_device))
                                .setNegativeButton(ResUtils.getText(R.string.btn_cancel), null)
                                .setPositiveButton(ResUtils.getText(R.string.btn_sure), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        view.getScanDevices(devices);
                                    }
                                }).show();
                    } else {

                        new AlertDialog.Builder(context)
                                .setTitle(ResUtils.getText(R.string.aleart_dialog_title))
                                .setMessage(ResUtils.getText(R.string.have_one_device))
                                .setNegativeButton(ResUtils.getText(R.string.btn_cancel), null)
                                .setPositiveButton(ResUtils.getText(R.string.btn_sure), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        connect(devices.get(0));
                                    }
                                }).show();
                    }
                }
            }
        });

    }

    /**
     * 连接设备
     */
    @Override
    public void connect(BleDevice bleDevice) {
        Fetaphon.getInstance().connect(bleDevice, new ConnectCallback() {
            @Override
            public void onStartConnect() {
                // Each of the four callbacks returns early once the view has been detached.
                if (view == null) {
                    return;
                }
                view.showProgress(ResUtils.getText(R.string.str_connetting));
                // Uses the device passed to connect, because this callback has no device parameter
                // of its own.
                view.connectState(bleDevice, CONNECTED_START);
            }

            @Override
            public void onConnectFail(BleDevice bleDevice, BleException e) {
                if (view == null) {
                    return;
                }
                view.dismissProgress();
                view.toast(ResUtils.getText(R.string.str_connetting_failure));
                view.connectState(bleDevice, CONNECTFAIL);
                // The device from the callback, not the outer parameter, is disconnected after the
                // failure.
                disconnect(bleDevice);
            }

            @Override
            public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
                if (view == null) {
                    return;
                }
                view.dismissProgress();
                view.toast(ResUtils.getText(R.string.connect_success));
                // Success only updates the view, and the device is not saved through DeviceManager
                // here.
                view.connectState(bleDevice, CONNECTED);
            }

            @Override
            public void onDisConnected(boolean isActiveDisConnected, BleDevice bleDevice, BluetoothGatt gatt, int status) {
                if (view == null) {
                    return;
                }
                view.dismissProgress();
                view.toast(ResUtils.getText(R.string.str_ble_disconnect));
                // Mapping: isActiveDisConnected true gives ACTIVEDISCONNECTED, and false gives
                // DISCONNECTED.
                view.connectState(bleDevice, isActiveDisConnected ? ACTIVEDISCONNECTED : DISCONNECTED);
            }
        });
    }


    /**
     * 通过Mac地址连接设备
     */
    @Override
    public void connect(String mac) {
        // Unlike the BleDevice overload, it reports no CONNECTED_START, appends the exception
        // description to the failure toast, and does not call disconnect after a failure.
        Fetaphon.getInstance().connect(mac, new ConnectCallback() {
            @Override
            public void onStartConnect() {
                view.showProgress(ResUtils.getText(R.string.str_connetting));
            }

            @Override
            public void onConnectFail(BleDevice bleDevice, BleException e) {
                view.dismissProgress();
                view.toast(ResUtils.getText(R.string.str_connetting_failure) + e.getDescription());
                view.connectState(bleDevice, CONNECTFAIL);
            }

            @Override
            public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
                view.dismissProgress();
                view.toast(ResUtils.getText(R.string.connect_success));
                view.connectState(bleDevice, CONNECTED);
            }

            @Override
            public void onDisConnected(boolean isActiveDisConnected, BleDevice bleDevice, BluetoothGatt gatt, int status) {
                view.dismissProgress();
                view.toast(ResUtils.getText(R.string.str_ble_disconnect));
                view.connectState(bleDevice, isActiveDisConnected ? ACTIVEDISCONNECTED : DISCONNECTED);
            }
        });
    }

    @Override
    public void scanQrCodeConnect(String qrcode, List<BleDevice> list) {
        boolean is_connect = false;
        for (BleDevice device : list) {
            // Takes the last four characters of the code, and the same value is rebuilt on every
            // pass. For example, a code ending A1B2 checked against MAC 12:34:56:78:A1:B2 gives
            // 12345678a1b2, which contains a1b2, so that device is connected.
            String deviceCode = StringUtils.subString(qrcode, qrcode.length() - 4, qrcode.length());
            // contains matches the four characters anywhere in the MAC, not only at its end, and
            // the first matching device in list order wins.
            if (StringUtils.getReplace(device.getMac(), ":", "").toLowerCase()
                    .contains(deviceCode.toLowerCase())) {
                connect(device);
                is_connect = true;
                break;
            }
        }

        // An empty list or no match dismisses the progress and toasts the have_no_device text.
        if (!is_connect) {
            view.dismissProgress();
            view.toast(ResUtils.getText(R.string.have_no_device));
        }

    }

    @Override
    public void disconnect(BleDevice device) {
        // Only the one device is disconnected, and the DeviceManager cache entries are left
        // untouched.
        Fetaphon.getInstance().disconnect(device);
    }
}
