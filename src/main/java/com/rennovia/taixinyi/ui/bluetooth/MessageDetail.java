package com.rennovia.taixinyi.ui.bluetooth;

/**
 * A message's web page: same as WebActivity (extras "title", "url").
 */
public class MessageDetail extends WebActivity {
}
