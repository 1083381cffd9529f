package com.rennovia.taixinyi.ui.discover.util;

import android.content.Context;
import android.text.TextUtils;

import com.rennovia.taixinyi.R;

/**
 * Input checks of the sign-in form; the check* methods toast the reason and return false.
 */
public class CheckUtils {

    public static boolean checkMobile(Context context, String mobile) {
        if (TextUtils.isEmpty(mobile)) {
            ToastUtils.toast(context, R.string.please_edit_phone);
            return false;
        }
        if (!isPhone(mobile)) {
            ToastUtils.toast(context, R.string.please_edit_phone_true);
            return false;
        }
        return true;
    }

    public static boolean checkCode(Context context, String code) {
        if (TextUtils.isEmpty(code)) {
            ToastUtils.toast(context, R.string.please_edit_code);
            return false;
        }
        return true;
    }

    /**
     * A mainland mobile number: 11 digits starting with 1.
     */
    public static boolean isPhone(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }
}
