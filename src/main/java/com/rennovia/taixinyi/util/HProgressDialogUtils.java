/*
 * Keeps one dialog in a static field. showDialog creates it unless one is already showing,
 * setProgress feeds it, and cancel dismisses it and clears the field.
 */
package com.rennovia.taixinyi.util;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * One horizontal progress dialog (0..100) at a time, e.g. for a firmware upgrade; it closes at 100.
 */
public class HProgressDialogUtils {
    private static ProgressDialog sDialog;

    public static void showDialog(Context context, String title, boolean cancelable) {
        // A second show while one is visible is ignored, so the title and context stay those of
        // the first call.
        if (sDialog != null && sDialog.isShowing()) {
            return;
        }
        sDialog = new ProgressDialog(context);
        sDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        sDialog.setMax(100);
        sDialog.setTitle(title);
        sDialog.setCancelable(cancelable);
        sDialog.setCanceledOnTouchOutside(false);
        sDialog.show();
    }

    public static void setProgress(int progress) {
        if (sDialog != null) {
            sDialog.setProgress(progress);
            // Reaching 100 or more closes and drops the dialog. Later setProgress calls then do
            // nothing until showDialog runs again.
            if (progress >= 100) {
                cancel();
            }
        }
    }

    public static void cancel() {
        if (sDialog != null && sDialog.isShowing()) {
            sDialog.dismiss();
        }
        sDialog = null;
    }
}
