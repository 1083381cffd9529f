/*
 * Robolectric tests for the checks and error paths around a fetal heart monitoring session:
 * starting it, choosing a monitor by QR code, placing the probe, warnings during monitoring,
 * uploading, and the app's drawing and sound parts. Most steps reuse MonitoringTest's helpers
 * (home, connect, monitor, press, advance, waitFor), and the Speaker shadow is applied to every
 * test. The system property fetaphon.devices is set to choose how many monitors the scans find.
 * Results are read back from the backend Store, toasts, shown dialogs, DeviceManager, and live
 * threads compared before and after. After each test, close delegates cleanup to a new
 * MonitoringTest instance.
 */
package com.rennovia.taixinyi;

import static com.rennovia.taixinyi.Accounts.next;
import static com.rennovia.taixinyi.MonitoringTest.advance;
import static com.rennovia.taixinyi.MonitoringTest.dialog;
import static com.rennovia.taixinyi.MonitoringTest.forward;
import static com.rennovia.taixinyi.MonitoringTest.home;
import static com.rennovia.taixinyi.MonitoringTest.open;
import static com.rennovia.taixinyi.MonitoringTest.play;
import static com.rennovia.taixinyi.MonitoringTest.press;
import static com.rennovia.taixinyi.MonitoringTest.started;
import static com.rennovia.taixinyi.MonitoringTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.rennovia.taixinyi.manager.DeviceManager;
import com.rennovia.taixinyi.manager.MediaPlayerManager;
import com.rennovia.taixinyi.server.Store;
import com.rennovia.taixinyi.ui.bluetooth.UserInfoActivity;
import com.rennovia.taixinyi.ui.bluetooth.lineview.GridLineAxisLeft;
import com.rennovia.taixinyi.ui.bluetooth.lineview.GridLineAxisRight;
import com.rennovia.taixinyi.ui.bluetooth.lineview.GridLineView;
import com.rennovia.taixinyi.ui.bluetooth.lineview.GridLineView1;
import com.rennovia.taixinyi.ui.home.MainActivity;
import com.rennovia.taixinyi.ui.mine.bean.PersonalInfoDetailBean;
import com.rennovia.taixinyi.ui.monitor.MonitorActivity;
import com.rennovia.taixinyi.ui.searchfhr.SearchFhr1Activity;
import com.rennovia.taixinyi.ui.searchfhr.SearchFhr2Activity;
import com.rennovia.taixinyi.ui.searchfhr.SearchFhr3Activity;
import com.rennovia.taixinyi.widget.CricleProgressView;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

/** The rules and error paths that a monitoring session rests on. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MonitoringTest.Speaker.class)
public class MonitoringRulesTest {

    @After
    public void close() {
        // Cleanup is shared with MonitoringTest by calling its close on a throwaway instance, so
        // both classes tear down the same way.
        new MonitoringTest().close();
    }

    private static void location(boolean on) {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // Both the GPS and the network provider are switched together, so the app sees location as
        // fully on or fully off.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, on);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, on);
    }

    /** The profile the dashboard last read from the backend (null until it has read one). */
    private static PersonalInfoDetailBean profile(MainActivity main) {
        return (PersonalInfoDetailBean) MonitoringTest.dashboard(main, "bean");
    }

    /** The live threads whose names start so. */
    private static Set<Thread> threads(String name) {
        // A snapshot of all live threads whose names start with the prefix. Tests take one before
        // and one after a step and remove the first from the second, which leaves only the threads
        // that step started.
        Set<Thread> found = new HashSet<>();
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getName().startsWith(name)) {
                found.add(t);
            }
        }
        return found;
    }

    private static int shown(String message) {
        int n = 0;
        // Counts every dialog shown so far, not only the latest. Dialogs without a standard
        // message view are skipped. contentEquals compares against the view's CharSequence without
        // building a String.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            TextView m = d.findViewById(android.R.id.message);
            n += m != null && message.contentEquals(m.getText()) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void startAsksForTheProfileBluetoothAndLocationAndTheNoticeCanBeSilenced() throws Exception {
        String phone = "13800000811";
        MainActivity main = home(phone, "");
        Store.User u = Backend.SERVER.store().byAccount(phone);
        // The start button's checks use the profile, so the test waits until the dashboard has
        // loaded it.
        waitFor(() -> profile(main) != null);

        // a profile without the doctor: the user completes it first
        main.findViewById(R.id.btn_jc).performClick();
        assertEquals(main.getString(R.string.please_complete_userinfo), ShadowToast.getTextOfLatestToast());
        // The app opens the profile editor for a result; the test fills in the doctor on the
        // stored user and returns RESULT_OK, and the dashboard must then reload the profile.
        Intent edit = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(UserInfoActivity.class.getName(), edit.getComponent().getClassName());
        u.checkDoctor = "Dr Wu";
        shadowOf(main).receiveResult(edit, Activity.RESULT_OK, null);
        waitFor(() -> !profile(main).getCheckDoctor().isEmpty());

        // Bluetooth and location off: the app turns Bluetooth on and sends the user to turn location on, after the
        // notice that she silences
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        location(false);
        String notice = main.getString(R.string.aleart_mseeage_middle_2);
        String gps = main.getString(R.string.str_open_gps);
        main.findViewById(R.id.btn_jc).performClick();
        // The first tap shows the notice, which is silenced with its negative button; then the
        // Bluetooth dialog's positive button turns the adapter on.
        press(notice, DialogInterface.BUTTON_NEGATIVE);
        press(main.getString(R.string.str_open_blue), DialogInterface.BUTTON_POSITIVE);
        assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
        main.findViewById(R.id.btn_jc).performClick();
        // On the second tap Bluetooth is already on, so only the location dialog shows, and its
        // positive button opens the system location settings.
        press(gps, DialogInterface.BUTTON_POSITIVE);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
        main.findViewById(R.id.btn_jc).performClick();
        // The third tap shows the location dialog again while location is still off, so it has
        // shown twice, but the silenced notice has shown only once.
        assertEquals(2, shown(gps));
        assertEquals(1, shown(notice));
        assertNull(DeviceManager.getInstance().getDevice());
    }

    /** Several monitors in range: taps start, confirms, and answers the QR scan with this code (empty: nothing read). */
    private static void scanCode(MainActivity main, String code) {
        main.findViewById(R.id.btn_jc).performClick();
        // One second on the clock lets the scan find the monitors before the several-monitors
        // dialog is answered.
        advance(Duration.ofSeconds(1));
        press(main.getString(R.string.have_more_device), DialogInterface.BUTTON_POSITIVE);
        Intent scan = shadowOf(main).getNextStartedActivityForResult().intent;
        Activity capture = open(CaptureActivity.class, scan);
        ((EditText) capture.findViewById(android.R.id.edit)).setText(code);
        capture.findViewById(android.R.id.button1).performClick();
        shadowOf(main).receiveResult(scan, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        advance(Duration.ofSeconds(1));
    }

    @Test
    public void theScannedCodePicksTheMonitorAndEveryFailureIsTold() throws Exception {
        MainActivity main = home("13800000812");
        main.findViewById(R.id.btn_jc).performClick();
        // The notice is silenced first, so later taps go straight to scanning.
        press(main.getString(R.string.aleart_mseeage_middle_2), DialogInterface.BUTTON_NEGATIVE);

        // No monitors in range: the scan ends with the device-not-found toast.
        System.setProperty("fetaphon.devices", "0");
        main.findViewById(R.id.btn_jc).performClick();
        advance(Duration.ofSeconds(1));
        assertEquals(main.getString(R.string.str_device_not_found), ShadowToast.getTextOfLatestToast());

        System.setProperty("fetaphon.devices", "3");
        // An empty code gives the read-failed toast; a code that matches none of the monitors
        // found gives the no-device toast, and nothing connects.
        scanCode(main, "");
        assertEquals(main.getString(R.string.toast_code_fail), ShadowToast.getTextOfLatestToast());
        scanCode(main, "FETA-00AB");
        assertEquals(main.getString(R.string.have_no_device), ShadowToast.getTextOfLatestToast());
        assertNull(DeviceManager.getInstance().getDevice());

        // the third monitor goes out of range between the scan and the connection
        main.findViewById(R.id.btn_jc).performClick();
        advance(Duration.ofSeconds(1));
        press(main.getString(R.string.have_more_device), DialogInterface.BUTTON_POSITIVE);
        // The monitor count drops to 2 after the choice dialog but before the scan result arrives,
        // so the result names a monitor that is no longer there.
        System.setProperty("fetaphon.devices", "2");
        Intent scan = shadowOf(main).getNextStartedActivityForResult().intent;
        // The scan result is built directly with the result_type and result_string extras instead
        // of going through the capture screen.
        Intent code = new Intent().putExtra("result_type", 1).putExtra("result_string", "BLUEFETA-0003");
        shadowOf(main).receiveResult(scan, Activity.RESULT_OK, code);
        advance(Duration.ofSeconds(1));
        assertEquals(main.getString(R.string.str_connetting_failure), ShadowToast.getTextOfLatestToast());
        assertNull(DeviceManager.getInstance().getDevice());

        scanCode(main, "BLUEFETA-0002");
        assertEquals(main.getString(R.string.connect_success), ShadowToast.getTextOfLatestToast());
        // A code that matches a monitor still in range connects, and DeviceManager then holds that
        // monitor's MAC.
        assertEquals("AA:BB:CC:DD:00:02", DeviceManager.getInstance().getDevice().getMac());
    }

    @Test
    public void aWeakSignalAsksToMoveTheProbeAndListenAgain() throws Exception {
        String phone = "13800000813";
        play("140 20 35 4.0");
        MainActivity main = home(phone);
        MonitoringTest.connect(main);
        main.findViewById(R.id.btn_jc).performClick();
        Activity step1 = forward(SearchFhr1Activity.class);
        MonitoringTest.tap(step1.findViewById(R.id.btn_start));
        Activity left = forward(SearchFhr2Activity.class);

        // leaving step 2 while it counts down
        MonitoringTest.tap(left.findViewById(R.id.img_left));
        // Leaving step 2 finishes it while its countdown is still running.
        assertTrue(left.isFinishing());
        MonitoringTest.back();
        // The countdown runs on a java.util.Timer thread, which uses real time, so the test sleeps
        // in real time as well as moving the looper's clock.
        Thread.sleep(1500);
        advance(Duration.ofMillis(100));

        // java.util.Timer names its threads Timer- followed by a number, so comparing against this
        // snapshot leaves the timer thread that the new step 2 starts.
        Set<Thread> timers = threads("Timer-");
        MonitoringTest.tap(step1.findViewById(R.id.btn_start));
        Activity step2 = forward(SearchFhr2Activity.class);
        Set<Thread> first = threads("Timer-");
        first.removeAll(timers);
        TextView listened = step2.findViewById(R.id.btn_start);
        waitFor(listened::isEnabled);
        MonitoringTest.tap(listened);

        Activity step3 = forward(SearchFhr3Activity.class);
        // The test waits for the weak-signal dialog, the one that has its own btn_start, before
        // reading the quality and pressing it.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_start) != null);
        assertEquals("35%", ((TextView) step3.findViewById(R.id.tv_qua)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_start).performClick();
        // Pressing the dialog's button goes back to step 2 and restarts its countdown, so the
        // button turns disabled again, step 3 finishes and no measurement is stored.
        waitFor(() -> !listened.isEnabled());
        assertTrue(step3.isFinishing());
        assertEquals(Collections.emptyList(), Backend.SERVER.store().measuresOf(Backend.SERVER.store().byAccount(phone).userId));
        String countdown = main.getString(R.string.str_count_fhr);
        // The countdown format string is quoted, and its %d is swapped for \E[1-5]\Q, so only the
        // number may vary. For example, "Wait %d s" becomes \QWait \E[1-5]\Q s\E, which matches
        // "Wait 3 s".
        assertTrue(listened.getText().toString().matches(Pattern.quote(countdown).replace("%d", "\\E[1-5]\\Q")));
        // the new countdown replaces the first one, whose thread ends
        waitFor(() -> first.stream().noneMatch(Thread::isAlive));

        // step 3 closed before a measurement: its progress loop ends with it; a better placement and step 3 again
        MonitoringTest.back();
        advance(Duration.ofSeconds(2));
        // The new playback replaces the earlier one, so the next attempt at step 3 passes and the
        // monitoring screen starts.
        play("140 20 90 4.0");
        waitFor(listened::isEnabled);
        MonitoringTest.tap(listened);
        forward(SearchFhr3Activity.class);
        assertEquals(MonitorActivity.class.getName(), started().getComponent().getClassName());
    }

    /** What the dial draws in its centre. */
    private static List<String> dial(View view) {
        List<String> texts = new ArrayList<>();
        // A Canvas subclass records each drawText string instead of drawing it. The bitmap is at
        // least 1x1 because createBitmap rejects a zero width or height, as in a view that has not
        // been laid out. The strings come back in draw order.
        view.draw(new Canvas(Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.add(text);
            }
        });
        return texts;
    }

    @Test
    public void theMonitorWarnsOfAWeakSignalAndALowBatteryAndGivingUpUploadsWithoutAReport() throws Exception {
        String phone = "13800000814";
        play("109 51 30 3.5");
        MainActivity main = home(phone);
        MonitoringTest.connect(main);
        // Chart threads that exist before the monitor opens are noted, so chart holds only the
        // thread that this screen starts.
        Set<Thread> before = threads("ChartHandler");
        MonitorActivity monitor = MonitoringTest.monitor(main, phone);
        Set<Thread> chart = threads("ChartHandler");
        chart.removeAll(before);
        // Five seconds let readings arrive; the dial's first drawn text is the heart rate, and the
        // battery shows the empty drawable.
        advance(Duration.ofSeconds(5));
        assertEquals("109", dial(monitor.findViewById(R.id.sv)).get(0));
        assertEquals(R.drawable.empty, shadowOf(monitor.findViewById(R.id.horizontalBattery).getBackground()).getCreatedFromResId());

        monitor.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The back key asks for confirmation, and the positive answer keeps monitoring going.
        press(monitor.getString(R.string.msg_tips), DialogInterface.BUTTON_POSITIVE);
        assertFalse(monitor.isFinishing());
        advance(Duration.ofSeconds(40));
        // After 40 more seconds, the negative answer closes the screen without opening a report,
        // since next() is null, but the trace is still uploaded.
        press(monitor.getString(R.string.alerat_dialog_monitor), DialogInterface.BUTTON_NEGATIVE);
        waitFor(monitor::isFinishing);
        assertNull(next());
        // The measurement is found by the measureId extra in the monitor's Intent; 40 seconds at
        // four readings a second means at least 160 heart-rate values.
        Store.Measure m = Backend.SERVER.store().measures.get(Integer.parseInt(monitor.getIntent().getStringExtra("measureId")));
        assertTrue(m.fhr.size() >= 40 * 4);
        assertEquals(109, (int) m.fhr.get(0));
        // the closed screen's chart thread ends
        MonitoringTest.destroy(monitor);
        // The chart thread must end after the screen is destroyed, not merely when it finishes.
        waitFor(() -> chart.stream().noneMatch(Thread::isAlive));
    }

    @Test
    public void aFailedUploadIsOfferedAgainAndSendsTheSameTrace() throws Exception {
        String phone = "13800000815";
        play("140 51 90 4.0");
        MainActivity main = home(phone);
        MonitoringTest.connect(main);
        MonitorActivity monitor = MonitoringTest.monitor(main, phone);
        advance(Duration.ofSeconds(30));
        int id = Integer.parseInt(monitor.getIntent().getStringExtra("measureId"));
        // The measurement is removed from the store so the first upload fails, then put back under
        // the same id before the retry.
        Store.Measure m = Backend.SERVER.store().measures.remove(id);

        MonitoringTest.tap(monitor.findViewById(R.id.tv_stop_monitor));
        press(monitor.getString(R.string.msg_tips), DialogInterface.BUTTON_NEGATIVE);
        dialog(monitor.getString(R.string.upload_fail)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The retry fails again while the measurement is missing, so the failure dialog has shown
        // twice.
        waitFor(() -> shown(monitor.getString(R.string.upload_fail)) == 2);
        Backend.SERVER.store().measures.put(id, m);
        press(monitor.getString(R.string.upload_fail), DialogInterface.BUTTON_POSITIVE);
        waitFor(monitor::isFinishing);
        // These checks read the stored measurement after the successful retry: the first 40 toco
        // values are 0 and the rest are 51, and toco has as many values as fhr.
        assertEquals(Collections.nCopies(40, 0), m.toco.subList(0, 40));
        assertEquals(Collections.nCopies(m.toco.size() - 40, 51), m.toco.subList(40, m.toco.size()));
        assertEquals(m.fhr.size(), m.toco.size());
    }

    /** Built in code, the charts and the dial draw; the dial takes the size it is given and shows "--" above 180. */
    @Test
    public void theChartsAndTheDialDrawWhenBuiltInCode() {
        Context c = RuntimeEnvironment.getApplication();
        // EXACTLY with 300 pixels forces the size, so the dial must report a width of 300.
        int exactly = View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY);
        for (View v : new View[]{new GridLineView(c), new GridLineView1(c), new GridLineAxisLeft(c), new GridLineAxisRight(c)}) {
            v.measure(exactly, exactly);
            v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
            // The four charts are only drawn, which checks that drawing does not throw when they
            // are built without a layout file.
            dial(v);
        }
        CricleProgressView sv = new CricleProgressView(c);
        sv.measure(exactly, exactly);
        sv.layout(0, 0, sv.getMeasuredWidth(), sv.getMeasuredHeight());
        assertEquals(300, sv.getWidth());
        sv.setNum(140);
        // Three seconds on the clock let the dial settle on the new value before its text is read.
        advance(Duration.ofSeconds(3));
        assertEquals("140", dial(sv).get(0));
        sv.setNum(190);
        advance(Duration.ofSeconds(3));
        assertEquals("--", dial(sv).get(0));
    }

    /** The app's sound player plays the sound asked for, the first time and again. */
    @Test
    public void theSoundPlayerPlaysTheSoundAskedForEachTime() {
        List<MediaPlayer> players = new ArrayList<>();
        // Every MediaPlayer the app creates is collected, and each one is told it has a 3000 ms
        // track with no preparation delay.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        MediaPlayerManager.playSound(RuntimeEnvironment.getApplication(), R.raw.tx);
        MediaPlayer player = players.get(0);
        assertTrue(player.isPlaying());
        // from here on the player keeps to the states that a phone's player allows
        shadowOf(player).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        MediaPlayerManager.playSound(RuntimeEnvironment.getApplication(), R.raw.tx);
        assertTrue(player.isPlaying());
        // The manager's player is released so it is not left playing.
        MediaPlayerManager.release();
    }
}
