package com.rennovia.taixinyi.util;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.rennovia.taixinyi.interfaces.OnPermissionListener;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {
    private static final PermissionUtils INSTANCE = new PermissionUtils();

    public static PermissionUtils getInstance() {
        return INSTANCE;
    }

    /**
     * Asks for the permissions not yet held and tells the listener at once which ones are held
     * (the caller has no onRequestPermissionsResult to wait for).
     */
    public void request(Activity activity, OnPermissionListener listener, int requestCode, String[] permissions) {
        List<String> granted = new ArrayList<>();
        List<String> missing = new ArrayList<>();
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(activity, p) == PackageManager.PERMISSION_GRANTED) {
                granted.add(p);
            } else {
                missing.add(p);
            }
        }
        if (!missing.isEmpty()) {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), requestCode);
        }
        listener.onActionGranted(granted, requestCode);
    }
}
