// Stand-in for the Fetaphon BLE SDK (a device): connection events of a monitor.
package com.fetaphon.lib.callback;

import android.bluetooth.BluetoothGatt;

import com.fetaphon.blelibrary.entity.BleDevice;
import com.fetaphon.blelibrary.exception.BleException;

public interface ConnectCallback {
    void onStartConnect();

    void onConnectFail(BleDevice bleDevice, BleException exception);

    void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status);

    void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status);
}
