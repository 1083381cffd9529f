/*
 * Carries a Bluetooth connection state; only the getter is marked with BlePresenter.ConnectState,
 * so the constructor and setter take any int.
 */
package com.rennovia.taixinyi.entity.event;

import com.rennovia.taixinyi.presenter.BlePresenter;

public class BleState {
    
    private int state;
    
    public BleState(int state) {
        this.state = state;
    }
    
    public @BlePresenter.ConnectState int getState() {
        return state;
    }
    
    public void setState(int state) {
        this.state = state;
    }
    
}
