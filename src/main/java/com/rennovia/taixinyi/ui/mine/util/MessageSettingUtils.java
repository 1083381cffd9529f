/*
 * Stores three on/off message settings (receiver, sound, shake) as booleans in a private
 * SharedPreferences file held in a static field. init must run with a Context first. Until then
 * each setter silently does nothing and each getter returns false, the same value returned for a
 * key never written.
 */
package com.rennovia.taixinyi.ui.mine.util;

import android.content.Context;
import android.content.SharedPreferences;

public class MessageSettingUtils {
    private static SharedPreferences sharedPreferences;

    public static void init(Context context) {

        sharedPreferences = context.getSharedPreferences("messageReceiverSetting_maybe", Context.MODE_PRIVATE);
    }

    public static void setReceiver(boolean b) {
        if (sharedPreferences ==null) {
            return;
        }
        // commit writes synchronously on the calling thread, and its success result is ignored.
        sharedPreferences.edit().putBoolean("receiver", b).commit();
    }

    public static void setSound(boolean b) {
        if (sharedPreferences ==null) {
            return;
        }
        sharedPreferences.edit().putBoolean("sound", b).commit();
    }

    public static void setShake(boolean b) {
        if (sharedPreferences ==null) {
            return;
        }
        sharedPreferences.edit().putBoolean("shake", b).commit();
    }

    public static boolean getReceiver() {
        if (sharedPreferences ==null) {
            return false;
        }
        return sharedPreferences.getBoolean("receiver", false);
    }

    public static boolean getSound() {
        if (sharedPreferences ==null) {
            return false;
        }
        return sharedPreferences.getBoolean("sound", false);
    }

    public static boolean getShake() {
        if (sharedPreferences ==null) {
            return false;
        }
        return sharedPreferences.getBoolean("shake", false);
    }
}
