/*
 * Checks WeChat binding in two locales. With the zh-rCN qualifier, a CustomDialog prompt appears
 * after sign-in, and its OK button leads to the bind screen. In the default English configuration
 * no prompt appears, but the Mine tab's row opens the same screen. In both cases the bind screen
 * is expected to report that the WeChat client is not installed.
 */
package com.rennovia.taixinyi;

import static com.rennovia.taixinyi.Accounts.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Dialog;

import com.rennovia.taixinyi.ui.bluetooth.ShareprefenceUtil;
import com.rennovia.taixinyi.ui.discover.ui.activity.WxBDActivity;
import com.rennovia.taixinyi.ui.home.MainActivity;
import com.rennovia.taixinyi.ui.mine.ui.widgets.CustomDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Binding WeChat: the screen asks the WeChat sign-in and shows its answer. */
@RunWith(RobolectricTestRunner.class)
public class WeChatTest {

    /**
     * Searches Robolectric's record of dialogs shown so far for the first CustomDialog, returning
     * null when there is none, so callers can both wait for the prompt and assert its absence.
     */
    private static Dialog prompt() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof CustomDialog) {
                return d;
            }
        }
        return null;
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void bindingFromTheDashboardShowsWhatTheWeChatSignInAnswered() throws Exception {
        String phone = "13800001601";
        Accounts.signIn(phone);
        // The prompt appears asynchronously after sign-in, so the test polls for it before
        // clicking OK.
        Backend.await(() -> prompt() != null);
        prompt().findViewById(R.id.layout_dialog_ok).performClick();
        Activity bind = Accounts.open(WxBDActivity.class, next());
        assertEquals("绑定微信", HomeTest.text(bind, R.id.tv_title));
        assertEquals("未安装微信客户端", HomeTest.text(bind, R.id.tv_wx_state));
    }

    @Test
    public void inEnglishTheDashboardOffersNoBindingButTheMineRowDoes() throws Exception {
        MainActivity main = Accounts.signIn("13800001602");
        // Waits for the app's first-run flag to be set before asserting that no prompt was shown.
        // Without the wait, the null check could pass merely because the check ran too early.
        Backend.await(() -> ShareprefenceUtil.getIsFirst(main));
        assertNull(prompt());
        HomeTest.tab(main, 2);
        main.findViewById(R.id.rl_bd_wx).performClick();
        Activity bind = Accounts.open(WxBDActivity.class, next());
        assertEquals("WeChat is not installed", HomeTest.text(bind, R.id.tv_wx_state));
    }
}
