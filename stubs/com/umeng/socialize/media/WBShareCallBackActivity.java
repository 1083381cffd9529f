// Stand-in for Umeng share: the Weibo share callback screen (empty; no Weibo client exists here).
package com.umeng.socialize.media;

import android.app.Activity;

public class WBShareCallBackActivity extends Activity {
}
