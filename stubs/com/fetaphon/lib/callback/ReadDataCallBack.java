// Stand-in for the Fetaphon BLE SDK (a device): what a connected monitor sends, delivered on the main thread.
package com.fetaphon.lib.callback;

import java.util.List;

public interface ReadDataCallBack {
    /**
     * Once a second, four samples (4 Hz) each, as ArrayLists: FHR as measured, FHR filtered, TOCO as measured
     * (0..255), TOCO filtered.
     */
    void fhrAndToco(List<Integer> fhrs, List<Integer> filterFhrs, List<Integer> tocos, List<Integer> filterTocos);

    /**
     * Every 250 ms: the Doppler sound, 320 values a second around 135 (the player holds each for 3 ms).
     */
    void sound(List<Integer> sounds);

    /**
     * Once a second: grade 1..4, voltage, charging.
     */
    void battery(int grade, float voltage, boolean isCharging);

    /**
     * Once a second: signal quality 0..100.
     */
    void score(int score);

    void rssi(int rssi);

    /**
     * Device type, model, firmware (TOCO) version, FHR version.
     */
    void version(int type, String model, String firmwareVersion, String fhrVersion);

    void bandWidth(int bandWidth);

    void upgradeFhr(float percent, boolean isContinue, boolean isFinish);

    void upgradeToco(float percent, boolean isContinue, boolean isFinish);
}
