/*
 * Reacts to the system screen broadcasts: screen off starts OnePiexlActivity, while screen on
 * sends a broadcast with action "finish" and then brings up the home screen.
 */
package com.rennovia.taixinyi.ui.bluetooth;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class OnePixelReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("android.intent.action.SCREEN_OFF")){//一个像素的页面
            //屏幕息屏,打开1像素页面
            Intent mIntent = new Intent(context, OnePiexlActivity.class);
            // NEW_TASK is required because a receiver's Context is not an Activity, and starting
            // an activity from it without this flag throws.
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(mIntent);
        } else if(intent.getAction().equals("android.intent.action.SCREEN_ON")){
            //屏幕开启,通知上一个1像素页面结束自己,并回到桌面
            context.sendBroadcast(new Intent("finish"));
            Intent mainIntent = new Intent(Intent.ACTION_MAIN);
            mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            mainIntent.addCategory(Intent.CATEGORY_HOME);
            context.startActivity(mainIntent);
        }
    }
}
