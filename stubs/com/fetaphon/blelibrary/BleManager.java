// Stand-in for the Fetaphon BLE SDK (a device): the Bluetooth state as the SDK reports it.
package com.fetaphon.blelibrary;

import android.bluetooth.BluetoothAdapter;

public class BleManager {
    private static final BleManager INSTANCE = new BleManager();

    public static BleManager getInstance() {
        return INSTANCE;
    }

    /**
     * Whether the phone's Bluetooth is on.
     */
    public boolean isBlueEnable() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }
}
