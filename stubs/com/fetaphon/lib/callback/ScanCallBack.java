// Stand-in for the Fetaphon BLE SDK (a device): scan events.
package com.fetaphon.lib.callback;

import com.fetaphon.blelibrary.entity.BleDevice;

import java.util.List;

public interface ScanCallBack {
    void onScanStart(boolean isScanning);

    void onScanComplete(List<BleDevice> devices);
}
