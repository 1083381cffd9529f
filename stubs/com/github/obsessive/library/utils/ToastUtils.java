// Stand-in for ToastUtils of the obsessive library (com.github.obsessive.library, a local module of the
// original project that no registry serves): a short toast.
package com.github.obsessive.library.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    public static void toast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
