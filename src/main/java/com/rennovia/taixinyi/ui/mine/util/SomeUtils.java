/*
 * Starts a direct phone call to a given number, but only when the CALL_PHONE permission is already
 * granted.
 */
package com.rennovia.taixinyi.ui.mine.util;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.widget.Toast;

public class SomeUtils {

    /**
     * 动作拨打电话
     */
    public static boolean callPhone(Context context, String phoneNumber) {
        // The permission is only checked, never requested: without it a short toast is shown and
        // false is returned.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            Uri uri = Uri.parse("tel:" + phoneNumber);
            // ACTION_CALL dials at once; FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start
            // it.
            Intent intent = new Intent(Intent.ACTION_CALL, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } else {
            Toast.makeText(context, "没有拨打电话权限", Toast.LENGTH_SHORT).show();
        }
        return false;
    }
}
