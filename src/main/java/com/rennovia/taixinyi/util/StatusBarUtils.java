/*
 * Colors the status bar of an activity's window.
 */
package com.rennovia.taixinyi.util;

import android.app.Activity;
import android.os.Build;
import android.view.WindowManager;

public class StatusBarUtils {

    /**
     * Paints the status bar in an opaque color.
     */
    public static void setColorNoTranslucent(Activity activity, int color) {
        // setStatusBarColor exists only from Lollipop on, so older systems are left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // The color shows only when the window draws system bar backgrounds and the
            // translucent flag is cleared.
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().setStatusBarColor(color);
        }
    }
}
