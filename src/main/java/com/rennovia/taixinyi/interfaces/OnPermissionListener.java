/*
 * Callback handed a list of strings passed as success, together with the request code they belong
 * to.
 */
package com.rennovia.taixinyi.interfaces;

import java.util.List;

public interface OnPermissionListener {
    void onActionGranted(List<String> success, int requestCode);
}
