// Stand-in for the Fetaphon BLE SDK (a device): scans for and connects to simulated monitors. They are
// "BLUEFETA-0001".. with MAC "AA:BB:CC:DD:00:01".., as many as the system property "fetaphon.devices" (default 1).
// Every callback runs on the main thread.
package com.fetaphon.lib.fetaphon;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.fetaphon.blelibrary.entity.BleDevice;
import com.fetaphon.blelibrary.exception.BleException;
import com.fetaphon.lib.callback.ConnectCallback;
import com.fetaphon.lib.callback.ReadDataCallBack;
import com.fetaphon.lib.callback.ScanCallBack;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Fetaphon {
    private static final long SCAN_TIME = 1000;
    private static final long CONNECT_TIME = 500;
    private static Fetaphon sInstance;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Live connections by MAC: the device, with the callback that hears of its end.
     */
    private final Map<String, Map.Entry<BleDevice, ConnectCallback>> mLinks = new LinkedHashMap<>();
    private ReadDataCallBack mReadDataCallBack;

    public static synchronized Fetaphon getInstance() {
        if (sInstance == null) {
            sInstance = new Fetaphon();
        }
        return sInstance;
    }

    /**
     * The simulated monitors need no Bluetooth stack.
     */
    public void init(Context context) {
    }

    /**
     * Turns the phone's Bluetooth on.
     */
    public void openBluetooth() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null && !adapter.isEnabled()) {
            adapter.enable();
        }
    }

    public void setReadDataCallBack(ReadDataCallBack callBack) {
        mReadDataCallBack = callBack;
    }

    ReadDataCallBack getReadDataCallBack() {
        return mReadDataCallBack;
    }

    boolean isConnected(BleDevice device) {
        return device != null && mLinks.containsKey(device.getMac());
    }

    Handler getHandler() {
        return mHandler;
    }

    public void scan(final ScanCallBack callBack) {
        callBack.onScanStart(true);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                callBack.onScanComplete(inRange());
            }
        }, SCAN_TIME);
    }

    private static List<BleDevice> inRange() {
        List<BleDevice> devices = new ArrayList<>();
        int count = Integer.getInteger("fetaphon.devices", 1);
        for (int i = 1; i <= count; i++) {
            devices.add(new BleDevice(String.format("BLUEFETA-%04d", i),
                    String.format("AA:BB:CC:DD:%02d:%02d", i / 100, i % 100)));
        }
        return devices;
    }

    public void connect(BleDevice device, ConnectCallback callback) {
        connect(device.getMac(), callback);
    }

    public void connect(final String mac, final ConnectCallback callback) {
        callback.onStartConnect();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                for (BleDevice device : inRange()) {
                    if (device.getMac().equalsIgnoreCase(mac)) {
                        mLinks.put(device.getMac(), new AbstractMap.SimpleEntry<>(device, callback));
                        callback.onConnectSuccess(device, null, 0);
                        return;
                    }
                }
                callback.onConnectFail(new BleDevice(null, mac), new BleException("device " + mac + " not found"));
            }
        }, CONNECT_TIME);
    }

    public void disconnect(BleDevice device) {
        if (device == null) {
            return;
        }
        final Map.Entry<BleDevice, ConnectCallback> link = mLinks.remove(device.getMac());
        if (link == null) {
            return;
        }
        FetaphonDevice.getInstance().stop();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                link.getValue().onDisConnected(true, link.getKey(), null, 0);
            }
        });
    }

    public void disconnectAll() {
        for (Map.Entry<BleDevice, ConnectCallback> link : new ArrayList<>(mLinks.values())) {
            disconnect(link.getKey());
        }
    }

    public void destroy() {
        disconnectAll();
        mReadDataCallBack = null;
    }
}
