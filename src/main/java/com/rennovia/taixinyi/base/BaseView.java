/*
 * Calls a presenter makes on its screen: the progress dialog and short messages.
 */
package com.rennovia.taixinyi.base;

public interface BaseView {
    void showProgress(String msg);

    void dismissProgress();

    void toast(String msg);
}
