/*
 * Robolectric tests that start a monitoring session through the MonitoringTest and Accounts
 * helpers, then send screen-off and screen-on broadcasts. They check that a one-pixel activity is
 * opened only while a session runs, and that it goes away when the screen comes back on. The
 * screen helper blocks until each broadcast has been delivered, so the assertions after it see the
 * app's reaction. After each test, MonitoringTest's teardown resets what the session left behind.
 */
package com.rennovia.taixinyi;

import static com.rennovia.taixinyi.Accounts.idle;
import static com.rennovia.taixinyi.Accounts.next;
import static com.rennovia.taixinyi.MonitoringTest.advance;
import static com.rennovia.taixinyi.MonitoringTest.forward;
import static com.rennovia.taixinyi.MonitoringTest.home;
import static com.rennovia.taixinyi.MonitoringTest.play;
import static com.rennovia.taixinyi.MonitoringTest.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;

import com.rennovia.taixinyi.ui.bluetooth.OnePiexlActivity;
import com.rennovia.taixinyi.ui.home.MainActivity;
import com.rennovia.taixinyi.ui.monitor.MonitorActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** The screen going off and on while a monitoring session runs. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MonitoringTest.Speaker.class)
public class KeepAliveTest {

    @After
    public void close() {
        // A fresh MonitoringTest instance runs the same teardown that MonitoringTest's own tests
        // use, so both classes leave shared state alike.
        new MonitoringTest().close();
    }

    /** The phone's screen goes off or on: waits until the broadcast has reached the receivers registered before. */
    private static void screen(String action) {
        // A one-element array lets the anonymous receiver set a flag that the enclosing method can
        // poll, since captured locals must be effectively final.
        boolean[] delivered = new boolean[1];
        BroadcastReceiver last = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                delivered[0] = true;
            }
        };
        Context app = RuntimeEnvironment.getApplication();
        // The receiver listens only for this action and is removed again below, so repeated calls
        // do not pile up receivers.
        app.registerReceiver(last, new IntentFilter(action));
        app.sendBroadcast(new Intent(action));
        MonitoringTest.waitFor(() -> delivered[0]);
        app.unregisterReceiver(last);
        // Accounts.idle runs after delivery so that work the app's receivers posted gets a chance
        // to run before the caller looks for started screens.
        idle();
    }

    @Test
    public void screenOffDuringMonitoringKeepsAOnePixelScreenUntilTheScreenIsOn() throws Exception {
        String phone = "13800001611";
        play("140 51 90 4.0");
        MainActivity main = home(phone);
        MonitoringTest.connect(main);
        MonitorActivity monitor = MonitoringTest.monitor(main, phone);
        // Five seconds of session time pass first, so monitoring is under way when the screen goes
        // off.
        advance(Duration.ofSeconds(5));

        screen(Intent.ACTION_SCREEN_OFF);
        // forward returns the activity the app started in reaction to the screen going off. The
        // next two asserts check that its window is one pixel wide and one pixel high.
        OnePiexlActivity pixel = forward(OnePiexlActivity.class);
        assertEquals(1, pixel.getWindow().getAttributes().width);
        assertEquals(1, pixel.getWindow().getAttributes().height);
        // The monitor's time text must still change over ten more seconds, which shows the session
        // keeps running behind the one-pixel screen.
        String before = HomeTest.text(monitor, R.id.tv_time);
        advance(Duration.ofSeconds(10));
        assertFalse(before.equals(HomeTest.text(monitor, R.id.tv_time)));

        screen(Intent.ACTION_SCREEN_ON);
        // Screen on finishes the one-pixel activity, and the next screen started carries the home
        // category.
        assertTrue(pixel.isFinishing());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void theScreenGoingOffOutsideASessionOpensNothing() throws Exception {
        String phone = "13800001612";
        play("140 51 90 4.0");
        MainActivity main = home(phone);
        MonitoringTest.connect(main);
        screen(Intent.ACTION_SCREEN_OFF);
        // The device is connected but no session has been started yet, so screen off must start no
        // screen.
        assertNull(next());

        MonitorActivity monitor = MonitoringTest.monitor(main, phone);
        advance(Duration.ofSeconds(5));
        // Stopping goes through the tips dialog's negative button. The test then waits for the
        // monitor to finish and destroys it, so this second screen-off comes after a session that
        // has ended.
        MonitoringTest.tap(monitor.findViewById(R.id.tv_stop_monitor));
        press(monitor.getString(R.string.msg_tips), DialogInterface.BUTTON_NEGATIVE);
        MonitoringTest.waitFor(monitor::isFinishing);
        MonitoringTest.destroy(monitor);
        screen(Intent.ACTION_SCREEN_OFF);
        assertNull(next());
    }
}
