// Stand-in for the Fetaphon BLE SDK (a device): the SDK's log.
package com.fetaphon.blelibrary.utils;

import android.util.Log;

public class BleLog {
    public static void e(String msg) {
        Log.e("BleLog", msg);
    }
}
