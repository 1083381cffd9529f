// Stand-in for the Fetaphon BLE SDK (a device): why a connection failed.
package com.fetaphon.blelibrary.exception;

public class BleException {
    private final String mDescription;

    public BleException(String description) {
        mDescription = description;
    }

    public String getDescription() {
        return mDescription;
    }
}
