/*
 * Drives the device screens under Robolectric against a simulated monitor, moving the main
 * looper's clock with advance so that timed searches, connects and the firmware push run when a
 * test asks for them. The helpers dialog, press and scanQr answer the app's alert dialogs and its
 * QR scanner the way a user would. The tests chain them in order: search, pick or scan, connect,
 * then check the device screen and the home screen. In the first test MainActivity and
 * MyDeviceActivity stay alive together, so the connection label asserted on the home screen
 * changes when the device screen connects or disconnects. The third test edits the server's stored
 * user before any home screen loads, so the order of its steps matters.
 */
package com.rennovia.taixinyi;

import static com.rennovia.taixinyi.Accounts.next;
import static com.rennovia.taixinyi.Accounts.open;
import static com.rennovia.taixinyi.HomeTest.tab;
import static com.rennovia.taixinyi.HomeTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.rennovia.taixinyi.base.BaseEvent;
import com.rennovia.taixinyi.entity.event.BleState;
import com.rennovia.taixinyi.presenter.BlePresenter;
import com.rennovia.taixinyi.server.Store;
import com.rennovia.taixinyi.ui.bluetooth.ShareprefenceUtil;
import com.rennovia.taixinyi.ui.discover.ui.activity.ChildBirthDataActivity;
import com.rennovia.taixinyi.ui.discover.ui.activity.RishSelfTeskActivity;
import com.rennovia.taixinyi.ui.home.MainActivity;
import com.rennovia.taixinyi.ui.my.MyDeviceActivity;
import com.rennovia.taixinyi.ui.searchfhr.SearchFhr1Activity;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;

/** My device (search, QR match, connect, disconnect) and the firmware update, with the simulated monitor. */
@RunWith(RobolectricTestRunner.class)
public class DeviceTest {

    /**
     * Idles the main looper for that span of simulated time and runs each task posted to fall due
     * within it. The timed searches below depend on this, because nothing else moves the clock.
     */
    static void advance(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The shown dialog whose message reads the string, or null. */
    static Dialog dialog(Activity activity, int message) {
        // Every dialog shown since the test began is scanned, and a later match replaces an
        // earlier one, so when two showing dialogs carry the same message the newest wins. A
        // dismissed dialog is skipped because its message view is never looked up.
        Dialog found = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            TextView m = d.isShowing() ? d.findViewById(android.R.id.message) : null;
            if (m != null && m.getText().toString().equals(activity.getString(message))) {
                found = d;
            }
        }
        return found;
    }

    /**
     * The cast means only AlertDialog instances can be pressed, and which is a
     * DialogInterface.BUTTON_ constant. The idle afterwards lets the work the click posted run
     * before the caller checks anything.
     */
    static void press(Dialog dialog, int which) {
        ((AlertDialog) dialog).getButton(which).performClick();
        Accounts.idle();
    }

    /** Types the code into the QR scanner the screen opened and hands its answer back. */
    static void scanQr(Activity screen, String code) {
        // The screen must have started the scanner as its next activity, or the assertion fails
        // before any code is typed.
        Intent scan = next();
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        Activity capture = open(CaptureActivity.class, scan);
        ((EditText) capture.findViewById(android.R.id.edit)).setText(code);
        capture.findViewById(android.R.id.button1).performClick();
        // The scanner's result code and intent go back to the screen against the same scan intent,
        // so the screen receives them under the request it started the scan with.
        shadowOf(screen).receiveResult(scan, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
    }

    @Test
    public void myDeviceConnectsByQrCodeShowsItsFirmwareAndDisconnects() throws Exception {
        MainActivity main = Accounts.signIn("13800010001");
        tab(main, 2);
        assertEquals(main.getString(R.string.connect_state_off), text(main, R.id.tv_mine_connect_state));
        main.findViewById(R.id.rl_my_equipment).performClick();
        MyDeviceActivity device = open(MyDeviceActivity.class, next());
        assertTrue(device.findViewById(R.id.rl_).isShown());

        // The property is set only around the search and the connect, and finally clears it so a
        // failure midway leaves nothing behind for later tests. While it is set, the search ends
        // in the have_more_device dialog, and accepting that dialog leads to the QR scan.
        System.setProperty("fetaphon.devices", "2");
        try {
            assertEquals(device.getString(R.string.device_search), text(device, R.id.btn_c));
            device.findViewById(R.id.rl_mine_blue_tooth_connect).performClick();
            advance(1500);
            press(dialog(device, R.string.have_more_device), DialogInterface.BUTTON_POSITIVE);
            scanQr(device, "TXY-BF-0002");
            advance(2000);
        } finally {
            System.clearProperty("fetaphon.devices");
        }
        // After the scan and two seconds of simulated time the connection is made. The toast, the
        // address and the firmware version are on the device screen, and the home screen's own
        // label has turned on.
        assertEquals(device.getString(R.string.connect_success), ShadowToast.getTextOfLatestToast());
        assertEquals(device.getString(R.string.device_address, "AA:BB:CC:DD:00:02"), text(device, R.id.mac));
        assertEquals(device.getString(R.string.version_num, "1.0.3"), text(device, R.id.version));
        assertEquals(main.getString(R.string.connect_state_on), text(main, R.id.tv_mine_connect_state));
        tab(main, 1);
        // With a device connected, the start button on tab 1 goes straight to SearchFhr1Activity.
        // Compare the unconnected start in the firmware test, which first shows a notice dialog.
        main.findViewById(R.id.btn_jc).performClick();
        assertEquals(SearchFhr1Activity.class.getName(), next().getComponent().getClassName());

        // The same button now reads device_unconnect, and tapping it disconnects. Half a second is
        // enough for the screen to swap back to rl_ and for the home label to turn off.
        assertEquals(device.getString(R.string.device_unconnect), text(device, R.id.btn_c));
        device.findViewById(R.id.rl_mine_blue_tooth_connect).performClick();
        advance(500);
        assertTrue(device.findViewById(R.id.rl_).isShown());
        assertFalse(device.findViewById(R.id.ll_).isShown());
        assertEquals(main.getString(R.string.connect_state_off), text(main, R.id.tv_mine_connect_state));
        // the user's own disconnect goes out as such
        BaseEvent<?> state = EventBus.getDefault().getStickyEvent(BaseEvent.class);
        assertEquals(BlePresenter.ACTIVEDISCONNECTED, ((BleState) state.getData()).getState());
    }

    @Test
    public void leavingMyDeviceWhileItSearchesEndsTheSearchQuietly() {
        // The screen is built without signing in and torn down just after its search starts.
        // Advancing past the 1500 ms the search took in the first test checks that nothing the
        // search scheduled opens a dialog afterwards.
        ActivityController<MyDeviceActivity> screen = Robolectric.buildActivity(MyDeviceActivity.class).setup();
        screen.get().findViewById(R.id.rl_mine_blue_tooth_connect).performClick();
        screen.pause().stop().destroy();
        advance(1500);
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
    }

    @Test
    public void newerTocoFirmwareIsDownloadedAndPushedToTheDevice() throws Exception {
        String phone = "13800010002";
        // signed in up to the self-test, then the score and profile are set before any home screen asks for them:
        // the login UID the test waits for comes with the isCheck the start button reads, from the one home screen
        Activity birth = open(ChildBirthDataActivity.class, Accounts.logIn(phone));
        birth.findViewById(R.id.tvChildBirth).performClick();
        Accounts.pickDate(LocalDate.now().plusDays(100));
        Ui.byText(birth, R.string.btn_sure).performClick();
        // The birth-date screen finishes once the date is accepted, and only then is the self-test
        // screen it started the next activity.
        Backend.await(birth::isFinishing);
        open(RishSelfTeskActivity.class, next());
        Store.User u = Backend.SERVER.store().byAccount(phone);
        // The store is also used by the server that answers the app, so the fields are written as
        // one block while holding its lock. This happens before AppStart.launch lets a home screen
        // read them.
        synchronized (Backend.SERVER.store()) {
            u.score = 20;
            u.name = "Lin Yu";
            u.birthday = "1995-03-02";
            u.city = "Beijing";
            u.hospitalid = 1;
            u.checkDoctor = "Dr Wang";
            u.relationTel = "13800010003";
        }
        AppStart.launch();
        MainActivity main = open(MainActivity.class, next());
        // Waiting until the saved login UID equals the stored user id means the home screen's
        // login answer, with the flags set above, has arrived.
        Backend.await(() -> ShareprefenceUtil.getLoginUID(main).equals("" + u.userId));

        // start monitoring: the notice, then one monitor found and connected; it reports TOCO 1.0.3, FHR 2.0.1
        main.findViewById(R.id.btn_jc).performClick();
        press(dialog(main, R.string.aleart_mseeage_middle_2), DialogInterface.BUTTON_POSITIVE);
        // Each 1500 ms step gives the search time to finish and show its next dialog. The firmware
        // offer comes only after the connection and its version report, so the test waits for it
        // instead of timing it.
        advance(1500);
        press(dialog(main, R.string.have_one_device), DialogInterface.BUTTON_POSITIVE);
        advance(1500);
        Backend.await(() -> dialog(main, R.string.find_new_toco_version) != null);
        press(dialog(main, R.string.find_new_toco_version), DialogInterface.BUTTON_POSITIVE);

        advance(1000);
        // The latest dialog is the upgrade's progress dialog. One second in, the transfer must be
        // partway, strictly between 0 and 100. Six more seconds see it dismissed and the success
        // toast shown.
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        assertEquals("TOCO固件升级中", shadowOf(progress).getTitle().toString());
        assertTrue(progress.getProgress() > 0 && progress.getProgress() < 100);
        advance(6000);
        assertFalse(progress.isShowing());
        assertEquals("Toco固件升级成功", ShadowToast.getTextOfLatestToast());
    }
}
