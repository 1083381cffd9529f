/*
 * Declares an activity that takes all its behaviour from WXCallbackActivity and adds nothing.
 */
package com.rennovia.taixinyi.wxapi;

import com.umeng.weixin.callback.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity{
}
