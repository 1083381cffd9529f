/*
 * Pairs a Bluetooth view with its presenter. The presenter scans, monitors, connects or
 * disconnects devices, given a device object, a MAC string, or a QR code plus a device list.
 * Results come back through the view's scan-list and connection-state callbacks.
 */
package com.rennovia.taixinyi.interfaces.contract;

import android.content.Context;

import com.fetaphon.blelibrary.entity.BleDevice;
import com.rennovia.taixinyi.base.BasePresenter;
import com.rennovia.taixinyi.base.BaseView;
import com.rennovia.taixinyi.presenter.BlePresenter;

import java.util.List;

public interface BleContract {
    
    interface View extends BaseView {
        
        void connectState(BleDevice device, @BlePresenter.ConnectState int state);
        
        void getScanDevices(List<BleDevice> data);
    }
    
    interface Presenter extends BasePresenter {
        void scan(Context context);
        
        void monitor(Context context);
        
        void connect(BleDevice device);
        
        void disconnect(BleDevice device);
        
        void connect(String mac);
        
        void scanQrCodeConnect(String qrCode, List<BleDevice> list);
    }
}
