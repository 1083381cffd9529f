package com.rennovia.taixinyi.ui.bluetooth;

/**
 * The web page screen of the help topics: same as WebActivity (extras "title", "url").
 */
public class MyWebActivity extends WebActivity {
}
