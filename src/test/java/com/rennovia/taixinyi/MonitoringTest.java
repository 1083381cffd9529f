package com.rennovia.taixinyi;

import static com.rennovia.taixinyi.Accounts.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.media.AudioTrack;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.rennovia.taixinyi.manager.DeviceManager;
import com.rennovia.taixinyi.server.BackendServer;
import com.rennovia.taixinyi.server.Store;
import com.rennovia.taixinyi.ui.bluetooth.ReportActivity;
import com.rennovia.taixinyi.ui.fragment.MiddleFragment;
import com.rennovia.taixinyi.ui.home.MainActivity;
import com.rennovia.taixinyi.ui.monitor.MonitorActivity;
import com.rennovia.taixinyi.ui.searchfhr.SearchFhr1Activity;
import com.rennovia.taixinyi.ui.searchfhr.SearchFhr2Activity;
import com.rennovia.taixinyi.ui.searchfhr.SearchFhr3Activity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

/** A monitoring session, from the dashboard's start button to the uploaded measurement. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MonitoringTest.Speaker.class)
public class MonitoringTest {

    /** The phone's speaker: counts the buffers of sound played that are not silent, at about the pace of playback. */
    @Implements(AudioTrack.class)
    public static class Speaker extends ShadowAudioTrack {
        static volatile int heard;

        @Implementation
        protected int native_write_short(short[] data, int offset, int size, int format, boolean blocking) {
            for (int i = offset; i < offset + size; i++) {
                if (data[i] != 0) {
                    heard++;
                    break;
                }
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            return size;
        }
    }

    /** Waits, a frame at a time, until the condition holds. */
    static void waitFor(BooleanSupplier condition) {
        Backend.await(() -> {
            advance(Duration.ofMillis(16));
            return condition.getAsBoolean();
        });
    }

    /** Waits until the phone plays sound again. */
    static void hearSound() {
        Speaker.heard = 0;
        waitFor(() -> Speaker.heard > 1);
    }

    /** The next screen the app starts, once it does. */
    static Intent started() {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = next()) != null);
        return next[0];
    }

    private static final List<ActivityController<?>> OPENED = new ArrayList<>();

    /** Builds a screen from the intent the app started, and closes it after the test. */
    static <T extends Activity> T open(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        OPENED.add(c);
        return c.get();
    }

    /** Moves forward to the screen the app started: the screen in front pauses, the new one starts, the old one stops. */
    static <T extends Activity> T forward(Class<T> type) {
        // the monitoring screens animate all the time: their frames follow the looper clock, as the samples do;
        // the demo heart sound plays as a 3-s track
        ShadowChoreographer.setPaused(true);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        ActivityController<?> top = OPENED.get(OPENED.size() - 1);
        top.pause();
        T shown = open(type, next());
        top.stop();
        return shown;
    }

    /** Goes back from the finished screen in front: the screen under it comes back, the finished one is destroyed. */
    static void back() {
        ActivityController<?> top = OPENED.remove(OPENED.size() - 1);
        top.pause();
        OPENED.get(OPENED.size() - 1).restart().resume();
        top.stop().destroy();
    }

    /** Lets time pass on the looper clock, a frame at a time. */
    static void advance(Duration d) {
        for (long ms = d.toMillis(); ms > 0; ms -= 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(16, ms)));
        }
    }

    /**
     * Taps a button a moment after the last tap: the screens' buttons take one tap at a time, until the next frame.
     */
    static void tap(View button) {
        advance(Duration.ofMillis(50));
        button.performClick();
    }

    /** The showing dialog with this message, once one shows. */
    static AlertDialog dialog(String message) {
        AlertDialog[] found = new AlertDialog[1];
        waitFor(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                TextView m = d.isShowing() ? d.findViewById(android.R.id.message) : null;
                if (d instanceof AlertDialog && m != null && message.contentEquals(m.getText())) {
                    found[0] = (AlertDialog) d;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    static void press(String message, int button) {
        dialog(message).getButton(button).performClick();
        Accounts.idle();
    }

    /** Has the simulated monitor play these samples ("fhr toco quality voltage", one each 250 ms), looping. */
    static void play(String... samples) throws Exception {
        File file = File.createTempFile("samples", ".txt");
        file.deleteOnExit();
        Files.write(file.toPath(), Arrays.asList(samples));
        System.setProperty("fetaphon.data", file.getPath());
    }

    /** Opens a measurement on the backend, as the search screen does, and the monitor screen for it. */
    static MonitorActivity monitor(MainActivity main, String phone) throws Exception {
        Store.User u = Backend.SERVER.store().byAccount(phone);
        String id = Accounts.post("player/insertMeasure", "userId", "" + u.userId, "token", u.token,
                "starttime", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")),
                "sign", BackendServer.sign("insertMeasure", LocalDate.now())).replaceAll(".*\"measureId\":\"(\\d+)\".*", "$1");
        main.startActivity(new Intent(main, MonitorActivity.class).putExtra("measureId", id));
        return forward(MonitorActivity.class);
    }

    /** A signed-in user with her profile complete and the self-test done, on the home screen, Bluetooth and location on. */
    static MainActivity home(String phone) throws Exception {
        return home(phone, "Dr Wu");
    }

    static MainActivity home(String phone, String doctor) throws Exception {
        // a tap whose re-enabling frame was dropped at the end of an earlier test would swallow every later tap
        Field taps = DebouncingOnClickListener.class.getDeclaredField("enabled");
        taps.setAccessible(true);
        taps.set(null, true);
        Accounts.signIn(phone);
        Store.User u = Backend.SERVER.store().byAccount(phone);
        u.name = "Lin Xia";
        u.birthday = "1995-03-02";
        u.city = "Shanghai";
        u.hospitalid = 1;
        u.checkDoctor = doctor;
        u.relationTel = "13900000000";
        u.score = 12;
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        AppStart.launch();
        MainActivity main = open(MainActivity.class, next());
        Backend.await(() -> Integer.valueOf(1).equals(dashboard(main, "isCheck")));
        return main;
    }

    /** What the dashboard of this home screen holds under the name (for waiting until its requests are answered). */
    static Object dashboard(MainActivity main, String name) {
        try {
            Field field = MiddleFragment.class.getDeclaredField(name);
            field.setAccessible(true);
            for (Object f : main.getSupportFragmentManager().getFragments()) {
                if (f instanceof MiddleFragment) {
                    return field.get(f);
                }
            }
            return null;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Starts monitoring on the home screen until the one monitor in range is connected. */
    static void connect(MainActivity main) {
        main.findViewById(R.id.btn_jc).performClick();
        press(main.getString(R.string.aleart_mseeage_middle_2), DialogInterface.BUTTON_POSITIVE);
        advance(Duration.ofSeconds(1));
        press(main.getString(R.string.have_one_device), DialogInterface.BUTTON_POSITIVE);
        advance(Duration.ofSeconds(1));
    }

    /** The system destroys a screen that has finished. */
    static void destroy(Activity activity) {
        for (ActivityController<?> c : OPENED) {
            if (c.get() == activity) {
                c.destroy();
                OPENED.remove(c);
                return;
            }
        }
    }

    @After
    public void close() {
        advance(Duration.ofMillis(50));
        for (int i = OPENED.size() - 1; i >= 0; i--) {
            OPENED.get(i).pause().stop().destroy();
        }
        OPENED.clear();
        ShadowChoreographer.setPaused(false);
        DeviceManager.getInstance().clearDevice();
        EventBus.getDefault().removeAllStickyEvents();
        System.clearProperty("fetaphon.data");
        System.clearProperty("fetaphon.devices");
    }

    @Test
    public void startMonitoringConnectsTheMonitorInRange() throws Exception {
        MainActivity main = home("13800000801");
        connect(main);
        assertTrue(ShadowToast.showedToast(main.getString(R.string.connect_success)));
        assertEquals("AA:BB:CC:DD:00:01", DeviceManager.getInstance().getDevice().getMac());
        HomeTest.tab(main, 2);
        assertEquals(main.getString(R.string.connect_state_on), HomeTest.text(main, R.id.tv_mine_connect_state));
        HomeTest.tab(main, 1);
        main.findViewById(R.id.btn_jc).performClick();
        forward(SearchFhr1Activity.class);
    }

    @Test
    public void liveTraceRunsTwentyMinutesThenUploadsAndOpensTheReport() throws Exception {
        String phone = "13800000803";
        play("130 51 90 4.0", "150 51 90 4.0");
        MainActivity main = home(phone);
        connect(main);
        MonitorActivity monitor = monitor(main, phone);
        String id = monitor.getIntent().getStringExtra("measureId");
        // half a second past the 30th batch, so a session whose samples start a moment late still has 30
        advance(Duration.ofMillis(30500));
        assertEquals("00:19:30", HomeTest.text(monitor, R.id.tv_time));
        assertEquals("140", HomeTest.text(monitor, R.id.tv_fhr_avg));
        assertEquals("50", HomeTest.text(monitor, R.id.tv_toco));
        assertEquals(monitor.getString(R.string.quality_baby_heart, "90") + "%", HomeTest.text(monitor, R.id.tv_score));
        tap(monitor.findViewById(R.id.tv_t));
        advance(Duration.ofSeconds(10));
        tap(monitor.findViewById(R.id.tv_t));
        assertEquals("2", HomeTest.text(monitor, R.id.tv_count_t));

        advance(Duration.ofMinutes(20));
        Intent report = started();
        assertEquals(ReportActivity.class.getName(), report.getComponent().getClassName());
        assertEquals(id, report.getStringExtra("id"));
        assertEquals("monitor", report.getStringExtra("tag"));
        assertTrue(monitor.isFinishing());
        Store.Measure m = Backend.SERVER.store().measures.get(Integer.parseInt(id));
        assertEquals(1201 * 4, m.fhr.size());
        assertEquals(Arrays.asList(130, 150, 130, 150), m.fhr.subList(0, 4));
        assertEquals(Collections.nCopies(40, 0), m.toco.subList(0, 40));
        assertEquals(Collections.nCopies(m.toco.size() - 40, 51), m.toco.subList(40, m.toco.size()));
        assertEquals("140", m.aveHeart);
        assertEquals("50", m.strength);
        assertEquals("2", m.movement);
        assertEquals(2, m.moves.size());
    }

    @Test
    public void findingTheHeartbeatOpensTheMonitorForANewMeasurement() throws Exception {
        String phone = "13800000802";
        play("140 13 90 4.0");
        MainActivity main = home(phone);
        connect(main);
        List<MediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));

        main.findViewById(R.id.btn_jc).performClick();
        Activity step1 = forward(SearchFhr1Activity.class);
        hearSound();
        tap(step1.findViewById(R.id.btn_start));

        Activity step2 = forward(SearchFhr2Activity.class);
        TextView listened = step2.findViewById(R.id.btn_start);
        assertFalse(listened.isEnabled());
        // the demo track plays at once, on the screen's one player, each time it is turned on
        tap(step2.findViewById(R.id.rl_player));
        tap(step2.findViewById(R.id.rl_player));
        tap(step2.findViewById(R.id.rl_player));
        assertEquals(1, players.size());
        MediaPlayer demo = players.get(0);
        assertTrue(demo.isPlaying());
        assertEquals(1f, shadowOf(demo).getLeftVolume(), 0);
        waitFor(listened::isEnabled);
        assertEquals(main.getString(R.string.btn_listened), listened.getText().toString());
        tap(listened);
        assertFalse(demo.isPlaying());

        Activity step3 = forward(SearchFhr3Activity.class);
        hearSound();
        Intent monitor = started();
        assertEquals(MonitorActivity.class.getName(), monitor.getComponent().getClassName());
        Store.Measure m = Backend.SERVER.store().measures.get(Integer.parseInt(monitor.getStringExtra("measureId")));
        assertEquals(Backend.SERVER.store().byAccount(phone).userId, m.userId);
        assertEquals("90%", ((TextView) step3.findViewById(R.id.tv_qua)).getText().toString());
    }
}
