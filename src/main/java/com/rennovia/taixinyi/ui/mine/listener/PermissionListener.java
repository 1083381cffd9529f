/*
 * Permission result callback: onGranted takes no arguments, while onDenied receives the denied
 * permissions as a list.
 */
package com.rennovia.taixinyi.ui.mine.listener;

import java.util.List;

/**
 * 权限的监听
 */

public interface PermissionListener {
    void onGranted();
    void onDenied(List<String> deniedPermission);
}
