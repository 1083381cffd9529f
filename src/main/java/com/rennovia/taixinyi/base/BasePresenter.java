package com.rennovia.taixinyi.base;

public interface BasePresenter {
    /**
     * Drops the view and cancels the running requests.
     */
    void detachView();
}
