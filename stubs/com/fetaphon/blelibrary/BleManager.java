// Stand-in for the Fetaphon BLE SDK (a device): the Bluetooth state as the SDK reports it.
package com.fetaphon.blelibrary;

public class BleManager {
    private static final BleManager INSTANCE = new BleManager();

    public static BleManager getInstance() {
        return INSTANCE;
    }

    /**
     * The simulated monitor needs no radio, so Bluetooth is always on.
     */
    public boolean isBlueEnable() {
        return true;
    }
}
