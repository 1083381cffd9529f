package com.rennovia.taixinyi.ui.mine.bean;

/**
 * Marker event posted on RxBus when the user logs out.
 */
public class TestBean {
}
