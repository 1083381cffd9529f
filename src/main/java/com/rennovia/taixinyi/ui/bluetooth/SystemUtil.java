/*
 * Reports the device model string from android.os.Build.
 */
package com.rennovia.taixinyi.ui.bluetooth;

import android.os.Build;

public class SystemUtil {

    public static String getSystemModel() {
        return Build.MODEL;
    }
}
