/*
 * Shrinks its own window to one pixel in the top-left corner. It stays open until a broadcast with
 * action "finish" reaches its receiver, which is registered for the activity's lifetime.
 */
package com.rennovia.taixinyi.ui.bluetooth;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

/**
 * A 1x1 pixel screen kept while the display is off; it closes on the broadcast "finish".
 */
public class OnePiexlActivity extends Activity {
    private BroadcastReceiver mFinishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // Gravity plus zero offsets pin the window to the top-left corner; a width and height of 1
        // make it a single pixel.
        window.setGravity(Gravity.START | Gravity.TOP);
        WindowManager.LayoutParams params = window.getAttributes();
        params.x = 0;
        params.y = 0;
        params.width = 1;
        params.height = 1;
        window.setAttributes(params);
        // From API 33 a runtime receiver must state whether it is exported; RECEIVER_NOT_EXPORTED
        // keeps broadcasts from other apps out.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mFinishReceiver, new IntentFilter("finish"), RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mFinishReceiver, new IntentFilter("finish"));
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate, so the receiver is removed before the activity
        // goes.
        unregisterReceiver(mFinishReceiver);
        super.onDestroy();
    }
}
