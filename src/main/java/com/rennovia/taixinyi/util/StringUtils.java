/*
 * Null-tolerant string checks built on TextUtils, plus helpers that read trimmed text from a
 * TextView.
 */
package com.rennovia.taixinyi.util;

import android.text.TextUtils;
import android.widget.TextView;

public class StringUtils {

    /**
     * True for null and for the empty string.
     */
    public static boolean isEmpty(String s) {
        return TextUtils.isEmpty(s);
    }

    public static boolean isNotEmpty(String s) {
        return !TextUtils.isEmpty(s);
    }

    /**
     * Two nulls count as equal, but one null and one string do not.
     */
    public static boolean equals(String a, String b) {
        return TextUtils.equals(a, b);
    }

    /**
     * Unlike the checks above, this throws on a null s or on indexes out of range.
     */
    public static String subString(String s, int start, int end) {
        return s.substring(start, end);
    }

    /**
     * s with every target replaced.
     */
    public static String getReplace(String s, String target, String replacement) {
        return s.replace(target, replacement);
    }

    /**
     * null as "".
     */
    public static String strSafe(String s) {
        return s == null ? "" : s;
    }

    /**
     * Trims surrounding whitespace, so text made only of spaces comes back empty.
     */
    public static String getTextView(TextView tv) {
        return tv.getText().toString().trim();
    }

    /**
     * Takes a TextView, so an EditText, which extends it, is accepted too.
     */
    public static String getEditText(TextView et) {
        return getTextView(et);
    }
}
