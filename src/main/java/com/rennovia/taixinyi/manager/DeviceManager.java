/*
 * Keeps the bound BLE device and facts about it in a file cache under the app's files directory,
 * in the subdirectory cache_device, and ends connections through the Fetaphon singleton. Every
 * getter and setter reopens the cache with CacheManager.get on that directory and reads or writes
 * one fixed key, so the object itself holds no state. The device is stored as marshalled Parcel
 * bytes and rebuilt with BleDevice.CREATOR. Versions are stored as strings and the battery as a
 * Battery object. disconnectDevice and clearDevice drop the firmware version, device and battery
 * keys, and they leave the FHR and TOCO versions stored.
 */
package com.rennovia.taixinyi.manager;

import com.fetaphon.blelibrary.entity.BleDevice;
import com.fetaphon.lib.fetaphon.Fetaphon;
import com.rennovia.taixinyi.commom.MyApplication;
import com.rennovia.taixinyi.entity.Battery;
import com.rennovia.taixinyi.util.ParcelableUtils;

import java.io.File;

public class DeviceManager {
    /**
     * Key names inside the cache directory. Setters and getters must use the same constant, and
     * both clearing methods name three of these keys explicitly.
     */
    private static final String CACHE_DEVICE_DIR = "cache_device";
    private static final String CACHE_FIRMWARE_VERSION = "version";
    private static final String CACHE_FHR_VERSION = "fhr_version";
    private static final String CACHE_TOCO_VERSION = "toco_version";
    private static final String CACHE_DEVICES = "devices";
    private static final String CACHE_BATTERY = "battery";

    /**
     * 获取设备管理单例
     */
    public static DeviceManager getInstance() {
        // The JVM initializes the holder class only when its field is first read, so the instance
        // is built on first use.
        return DeviceManager.DeviceManagerHolder.mInstance;
    }

    /**
     * Holder
     */
    public static class DeviceManagerHolder {
        public static DeviceManager mInstance = new DeviceManager();
    }

    /**
     * 设置设备号
     */
    public void setDevice(BleDevice device) {
        // A null device leaves any previously stored device in place instead of clearing it.
        if (device == null)
            return;
        CacheManager.get(new File(MyApplication.getInstance().getFilesDir(), CACHE_DEVICE_DIR)).put(CACHE_DEVICES, ParcelableUtils.marshall(device));
    }

    /**
     * 获取设备号
     */
    public BleDevice getDevice() {
        // Any exception while reading the bytes or rebuilding the Parcel ends in null.
        // BlePresenter.monitor reads that as no bound device and answers with a new scan.
        try {
            byte[] r = CacheManager.get(new File(MyApplication.getInstance().getFilesDir(), CACHE_DEVICE_DIR)).getAsBinary(CACHE_DEVICES);
            return BleDevice.CREATOR.createFromParcel(ParcelableUtils.unmarshall(r));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 缓存固件版本号
     */
    public void setFirmwareVersion(String version) {
        CacheManager.get(new File(MyApplication.getInstance().getFilesDir(), CACHE_DEVICE_DIR)).put(CACHE_FIRMWARE_VERSION, version);
    }

    /**
     * 获取固件版本号
     */
    public String getFirmwareVersion() {
        return CacheManager.get(new File(MyApplication.getInstance().getFilesDir(), CACHE_DEVICE_DIR)).getAsString(CACHE_FIRMWARE_VERSION);
    }

    /**
     * 缓存fhr版本号
     */
    public void setFHRVersion(String version) {
        CacheManager.get(new File(MyApplication.getInstance().getFilesDir(), CACHE_DEVICE_DIR)).put(CACHE_FHR_VERSION, version);
    }

    /**
     * 获取fhr版本号
     */
    public String getFHRVersion() {
        return CacheManager.get(new File(MyApplication.getInstance().getFilesDir(), CACHE_DEVICE_DIR)).getAsString(CACHE_FHR_VERSION);
    }

    /**
     * 缓存toco版本号
     */
    public void setTocoVersion(String version) {
        CacheManager.get(new File(MyApplication.getInstance().getFilesDir(), CACHE_DEVICE_DIR)).put(CACHE_TOCO_VERSION, version);
    }

    /**
     * 获取toco版本号
     */
    public String getTocoVersion() {
        return CacheManager.get(new File(MyApplication.getInstance().getFilesDir(), CACHE_DEVICE_DIR)).getAsString(CACHE_TOCO_VERSION);
    }

    public void setBattery(int batteryQuantity,
                           float batteryVol, boolean isCharging) {
        CacheManager.get(new File(MyApplication.getInstance().getFilesDir(),
                CACHE_DEVICE_DIR)).put(CACHE_BATTERY,
                new Battery(batteryQuantity, batteryVol, isCharging));
    }

    public Battery getBattery() {
        // Casts whatever object the cache holds under the battery key. BlePresenter.monitor checks
        // the result for null before calling isLowBattery.
        return (Battery) CacheManager.get(new File(MyApplication.getInstance()
                .getFilesDir(), CACHE_DEVICE_DIR)).getAsObject(CACHE_BATTERY);
    }


    // 删除设备号,断开连接,删除固件版本号
    public void disconnectDevice(BleDevice device) {
        // Only the given device is disconnected, and the Fetaphon instance stays alive, unlike in
        // clearDevice.
        Fetaphon.getInstance().disconnect(device);
        File file = new File(MyApplication.getInstance().getFilesDir(), CACHE_DEVICE_DIR);
        CacheManager.get(file).remove(CACHE_FIRMWARE_VERSION);
        CacheManager.get(file).remove(CACHE_DEVICES);
        CacheManager.get(file).remove(CACHE_BATTERY);
    }

    /**
     * 断开所有设备并清除设备缓存
     */
    public void clearDevice() {
        // Clears the shared monitoring flag, then disconnects every device and destroys the
        // Fetaphon instance, and only then removes the same three cache keys as disconnectDevice.
        MyApplication.isMonitor.set(false);
        Fetaphon.getInstance().disconnectAll();
        Fetaphon.getInstance().destroy();

        File file = new File(MyApplication.getInstance().getFilesDir(), CACHE_DEVICE_DIR);
        CacheManager.get(file).remove(CACHE_FIRMWARE_VERSION);
        CacheManager.get(file).remove(CACHE_DEVICES);
        CacheManager.get(file).remove(CACHE_BATTERY);
    }

}
