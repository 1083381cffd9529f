/*
 * Drives the sign-in, admin, device-binding and self-test screens through Robolectric with inputs
 * the app must reject. Each refusal is checked by the latest toast, by a dialog or screen that
 * never appears, and by nothing being written to shared preferences or to the backend's store.
 * Helpers from SignInTest, Accounts and Backend build the screens and wait for the asynchronous
 * replies. ShadowToast.reset comes before any submit whose toast is then compared, so a toast left
 * from an earlier step cannot satisfy the check.
 */
package com.rennovia.taixinyi;

import static com.rennovia.taixinyi.Accounts.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.fetaphon.blelibrary.entity.BleDevice;
import com.rennovia.taixinyi.ui.discover.ui.activity.PerfectInfoActivity2;
import com.rennovia.taixinyi.ui.discover.ui.activity.RishSelfTeskActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/** What sign-in and onboarding refuse: bad numbers and codes, a wrong admin password or device, unanswered questions. */
@RunWith(RobolectricTestRunner.class)
public class SignInRulesTest {

    static final String SERVER = Backend.SERVER.baseUrl();

    /**
     * Text of the most recent toast Robolectric recorded; the waits below end once a new one
     * appears after a reset.
     */
    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void badNumberCaptchaAndSmsCodeAreRefused() throws Exception {
        Activity login = AppStart.launch();
        EditText phone = login.findViewById(R.id.editPhone);
        // This ten-digit number must be refused at the code button, before the captcha dialog
        // opens.
        phone.setText("2380000020");
        login.findViewById(R.id.tvCode).performClick();
        assertEquals(login.getString(R.string.please_edit_phone_true), toast());
        assertNull(ShadowDialog.getLatestDialog());

        phone.setText("13900040201");
        login.findViewById(R.id.tvCode).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.editCode)).setText("0000");
        // The code button stays enabled, so no countdown started; after a real send, SignInTest
        // sees it disabled and showing 60.
        assertTrue(login.findViewById(R.id.tvCode).isEnabled());

        Accounts.askCode(login, "13900040201");
        ((EditText) login.findViewById(R.id.editPassword)).setText("x");
        // Cleared so the wait below ends only on the toast from this sign-in attempt.
        ShadowToast.reset();
        Ui.byText(login, R.string.sign_in_login).performClick();
        Backend.await(() -> toast() != null);
        assertFalse(login.isFinishing());
        // prefs returns "" for a missing key, so this proves no login was saved.
        assertEquals("", SignInTest.prefs("XIYA", "LOGININFO"));
    }

    @Test
    public void wrongAdminPasswordIsRefused() throws Exception {
        Activity login = SignInTest.adminSignIn("not-the-password");
        Backend.await(() -> toast() != null);
        assertFalse(login.isFinishing());
        // The admin login key, LOGININFO1, is never written.
        assertEquals("", SignInTest.prefs("XIYA", "LOGININFO1"));
    }

    @Test
    public void deviceNumberMustMatchTheAdvertisedMonitor() throws Exception {
        PerfectInfoActivity2 info = SignInTest.bindingScreen();
        // The first bind of this number is answered with the toast_write_mac_right prompt.
        BleDevice monitor = SignInTest.bind(info, "13900040203", "BF2025001");
        assertEquals(info.getString(R.string.toast_write_mac_right), toast());

        ((EditText) info.findViewById(R.id.editSheBeiHao)).setText("BF20259999");
        info.findViewById(R.id.btnConfirm).performClick();
        SignInTest.advertise(monitor);
        // Advances the main looper's clock ten seconds so tasks posted with a delay run before the
        // toast is read.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertEquals(info.getString(R.string.toast_write_no_device), toast());
        // No account was created on the server for the refused binding.
        assertNull(Backend.SERVER.store().byAccount("13900040203"));
    }

    @Test
    public void selfTestNeedsEveryQuestionAnswered() {
        RishSelfTeskActivity test = open(RishSelfTeskActivity.class, new Intent(RuntimeEnvironment.getApplication(), RishSelfTeskActivity.class));
        LinearLayout questions = test.findViewById(R.id.ll);
        Backend.await(() -> questions.getChildCount() > 0);
        View next = test.findViewById(R.id.btnNext);
        next.performClick();
        // Next with no answers at all is refused.
        assertEquals(test.getString(R.string.please_finish_all), toast());

        View first = questions.getChildAt(0);
        first.findViewById(R.id.radio1A).performClick();
        first.findViewById(R.id.radio1B).performClick();
        assertFalse(((CheckBox) first.findViewById(R.id.radio1A)).isChecked());
        // Ticking B after A leaves only B ticked: a question's options act as a single choice.
        assertTrue(((CheckBox) first.findViewById(R.id.radio1B)).isChecked());
        questions.getChildAt(1).findViewById(R.id.radio1A).performClick();
        // A second click on B unticks it, leaving the first question unanswered again.
        first.findViewById(R.id.radio1B).performClick();
        // The expected toast has the same text as before, so it is cleared to prove a new one is
        // shown.
        ShadowToast.reset();
        next.performClick();
        assertEquals(test.getString(R.string.please_finish_all), toast());
        first.findViewById(R.id.radio1B).performClick();
        next.performClick();
        // Once every question has an answer, next shows the multiple-choice page.
        Backend.await(() -> questions.getChildAt(0).findViewById(R.id.ll_multiple).getVisibility() == View.VISIBLE);

        for (int i = 0; i < questions.getChildCount(); i++) {
            questions.getChildAt(i).findViewById(R.id.ll_1).performClick();
        }
        // Clicking row 1 again unticks it, so the first question of this page is blank and submit
        // must refuse.
        questions.getChildAt(0).findViewById(R.id.ll_1).performClick();
        ShadowToast.reset();
        next.performClick();
        assertEquals(test.getString(R.string.please_finish_all), toast());
    }
}
