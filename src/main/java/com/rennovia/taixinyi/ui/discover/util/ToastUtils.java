/*
 * Static helpers that show short-duration toasts from a CharSequence, a string resource ID or a
 * String.
 */
package com.rennovia.taixinyi.ui.discover.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

public class ToastUtils {

    public static void toast(final Context context, final CharSequence text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void toast(final Context context, final int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void toast(final Context context, final String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void toastCenter(Context context, CharSequence text) {
        // Uses a plain TextView as the toast's own view and centres it on screen rather than the
        // default position.
        Toast toast = new Toast(context);
        TextView tv = new TextView(context);
        tv.setText(text);
        toast.setView(tv);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
