/*
 * Checks how the home screen offers firmware to a connected monitor and how the my-device screen
 * reports failed connects. homeWithDevice() gives a MainActivity with the simulated monitor
 * connected and set in DeviceManager; the tests then call MainActivity.version or
 * showUpdateTocoDialog directly and look for the offer dialogs by their message string. The served
 * firmware entries are changed through live JSON objects, so each test that changes one puts the
 * old value back in a finally block, since other tests read the same content. advance() moves the
 * simulated clock, while settle() waits real time where a test must show that nothing appears.
 */
package com.rennovia.taixinyi;

import static com.rennovia.taixinyi.DeviceTest.dialog;
import static com.rennovia.taixinyi.DeviceTest.press;
import static com.rennovia.taixinyi.DeviceTest.scanQr;
import static com.rennovia.taixinyi.DeviceTest.advance;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothGatt;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.fetaphon.blelibrary.entity.BleDevice;
import com.fetaphon.blelibrary.exception.BleException;
import com.fetaphon.lib.callback.ConnectCallback;
import com.fetaphon.lib.fetaphon.Fetaphon;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.rennovia.taixinyi.entity.resp.FirmwareVersionEntity;
import com.rennovia.taixinyi.manager.DeviceManager;
import com.rennovia.taixinyi.ui.home.MainActivity;
import com.rennovia.taixinyi.ui.my.MyDeviceActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Which firmware the device is offered and how, and what my device refuses. */
@RunWith(RobolectricTestRunner.class)
public class FirmwareRulesTest {

    /** The home screen with the simulated monitor connected and bound, as a connect from the dashboard leaves it. */
    private static MainActivity homeWithDevice() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        BleDevice device = new BleDevice("BLUEFETA-0001", "AA:BB:CC:DD:00:01");
        // All callbacks are empty: the connect result is not read here, only its effect once the
        // clock moves.
        Fetaphon.getInstance().connect(device, new ConnectCallback() {
            public void onStartConnect() {
            }

            public void onConnectFail(BleDevice bleDevice, BleException exception) {
            }

            public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
            }

            public void onDisConnected(boolean isActiveDisConnected, BleDevice d, BluetoothGatt gatt, int status) {
            }
        });
        // advance(1000) lets the simulated connection finish before the same BleDevice is handed
        // to DeviceManager.
        advance(1000);
        DeviceManager.getInstance().setDevice(device);
        return main;
    }

    private static JsonObject firmware(String part) {
        // The tests change the server's firmware replies by calling addProperty on the object
        // returned here.
        return Backend.SERVER.content().data.getAsJsonObject("firmware").getAsJsonObject(part);
    }

    /** Lets the firmware reply (a request on this machine) arrive; used where nothing is to show. */
    private static void settle() throws InterruptedException {
        // Twenty rounds of idling the main looper and sleeping 50 ms give about one second of real
        // time for the local HTTP reply; a fixed wait is needed because there is no dialog to
        // await.
        for (int i = 0; i < 20; i++) {
            Accounts.idle();
            Thread.sleep(50);
        }
    }

    @Test
    public void newerFhrFirmwareGoesToTheFhrPartAndAForcedOneCannotBeCancelled() throws Exception {
        MainActivity main = homeWithDevice();
        // With these reported versions the served FHR firmware counts as newer, so the FHR offer
        // appears.
        main.version(1, "BLUEFETA", "1.3", "2.0.1");
        Backend.await(() -> dialog(main, R.string.find_new_fhr_version) != null);
        Dialog offer = dialog(main, R.string.find_new_fhr_version);
        // A non-forced offer shows its cancel button.
        assertTrue(((AlertDialog) offer).getButton(DialogInterface.BUTTON_NEGATIVE).isShown());
        // Accepting starts the upgrade: after 1 s the progress dialog carries the FHR title, and
        // after 6 s more it has closed with the success toast.
        press(offer, DialogInterface.BUTTON_POSITIVE);
        advance(1000);
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals("FHR固件升级中", shadowOf(progress).getTitle().toString());
        advance(6000);
        assertFalse(progress.isShowing());
        assertEquals("FHR固件升级成功", ShadowToast.getTextOfLatestToast());

        // Marking the FHR firmware forced must hide the cancel button; the finally block sets it
        // back to "0".
        firmware("fhr").addProperty("isForce", "1");
        try {
            main.version(1, "BLUEFETA", "1.3", "2.0.1");
            Backend.await(() -> dialog(main, R.string.find_new_fhr_version) != null);
            assertFalse(((AlertDialog) dialog(main, R.string.find_new_fhr_version))
                    .getButton(DialogInterface.BUTTON_NEGATIVE).isShown());
        } finally {
            firmware("fhr").addProperty("isForce", "0");
        }
    }

    @Test
    public void theHomeScreenGoesOnWhileTheFirmwareFileComes() throws Exception {
        MainActivity main = homeWithDevice();
        // The latch holds back the file server's reply until the test has checked that no offer
        // exists yet.
        CountDownLatch sent = new CountDownLatch(1);
        // Port 0 lets the system pick a free port, which getAddress() reads back for the URL.
        HttpServer files = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        files.createContext("/", ex -> {
            try {
                // The wait is capped at 5 s, so a test that fails early still lets the handler
                // answer.
                sent.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            // The declared length 4 matches the four bytes written.
            ex.sendResponseHeaders(200, 4);
            ex.getResponseBody().write("1.3\n".getBytes());
            ex.close();
        });
        files.start();
        try {
            String url = "http://127.0.0.1:" + files.getAddress().getPort() + "/toco.bin";
            // A Toco entry is parsed from JSON holding the local file URL and isForce "0"; the
            // call must return without waiting for the file.
            main.showUpdateTocoDialog(new Gson().fromJson("{\"fileUrl\":\"" + url + "\",\"isForce\":\"0\"}",
                    FirmwareVersionEntity.ResBean.Toco.class));
            // the call is back before the file is sent; the offer follows the file
            assertNull(dialog(main, R.string.find_new_toco_version));
            // Releasing the latch sends the file, and only then does the offer dialog appear.
            sent.countDown();
            Backend.await(() -> dialog(main, R.string.find_new_toco_version) != null);
        } finally {
            // stop(0) closes the server at once, whether or not the test passed.
            files.stop(0);
        }
    }

    @Test
    public void nothingIsOfferedForCurrentFirmwareOrAFileThatCannotBeHad() throws Exception {
        MainActivity main = homeWithDevice();
        // Versions that match what is served leave nothing newer, so neither offer may appear.
        main.version(1, "BLUEFETA", "1.3", "2.1");
        settle();
        assertNull(dialog(main, R.string.find_new_fhr_version));
        assertNull(dialog(main, R.string.find_new_toco_version));

        // The TOCO file is pointed at a path the server lacks; with the lower version 1.0.3
        // reported in place of 1.3, the offer still must not come, because the file cannot be
        // fetched.
        firmware("toco").addProperty("file", "files/missing.bin");
        try {
            main.version(1, "BLUEFETA", "1.0.3", "2.1");
            settle();
            assertNull(dialog(main, R.string.find_new_toco_version));
        } finally {
            firmware("toco").addProperty("file", "files/toco-1.3.bin");
        }
    }

    @Test
    public void myDeviceReportsNoDeviceAFailedScanAndACodeOfNoDevice() throws Exception {
        MyDeviceActivity screen = Robolectric.buildActivity(MyDeviceActivity.class).setup().get();
        try {
            // With the property at 0 the scan finds nothing and, after the 1.5 s scan, the
            // not-found toast shows.
            System.setProperty("fetaphon.devices", "0");
            screen.findViewById(R.id.rl_mine_blue_tooth_connect).performClick();
            advance(1500);
            assertEquals(screen.getString(R.string.str_device_not_found), ShadowToast.getTextOfLatestToast());

            // With the property at 2, the have_more_device dialog comes up and accepting it leads
            // to a QR scan.
            System.setProperty("fetaphon.devices", "2");
            // An empty code counts as a failed scan; a code that matches none of the found
            // monitors gets have_no_device.
            for (String code : new String[]{"", "TXY-BF-0009"}) {
                screen.findViewById(R.id.rl_mine_blue_tooth_connect).performClick();
                advance(1500);
                press(dialog(screen, R.string.have_more_device), DialogInterface.BUTTON_POSITIVE);
                scanQr(screen, code);
                advance(500);
                assertEquals(screen.getString(code.isEmpty() ? R.string.toast_code_fail : R.string.have_no_device),
                        ShadowToast.getTextOfLatestToast());
            }
        } finally {
            // Cleared in finally so that later tests see the default scan result.
            System.clearProperty("fetaphon.devices");
        }
        // After all three failures no device is bound and the rl_ view is shown.
        assertNull(DeviceManager.getInstance().getDevice());
        assertTrue(screen.findViewById(R.id.rl_).isShown());
    }
}
