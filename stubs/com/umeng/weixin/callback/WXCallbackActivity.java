// Stand-in for Umeng share: the WeChat callback screen (empty; no WeChat client exists here).
package com.umeng.weixin.callback;

import android.app.Activity;

public class WXCallbackActivity extends Activity {
}
