package com.rennovia.taixinyi.ui.discover;

import com.umeng.socialize.media.WBShareCallBackActivity;

/**
 * @类描述：新浪分享
 */
public class WBShareActivity extends WBShareCallBackActivity {
}
