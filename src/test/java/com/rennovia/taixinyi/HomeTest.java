/*
 * Drives MainActivity and the screens it leads to under Robolectric against the test backend: tab
 * switching, the exit and sign-in prompts, the chat button, the dashboard's last measurement and
 * guide, the binding prompt, the app update download and the signed-out case. Tests sign in
 * through Accounts and change backend data either by posting to its player/ endpoints with a
 * BackendServer.sign value or by editing Store objects directly; they then relaunch with
 * AppStart.launch() and open the MainActivity it starts. press and message always act on the
 * latest dialog, so they must follow the call that shows it; tab and text are also used by
 * DiscoverTest.
 */
package com.rennovia.taixinyi;

import static com.rennovia.taixinyi.Accounts.idle;
import static com.rennovia.taixinyi.Accounts.next;
import static com.rennovia.taixinyi.Accounts.open;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rennovia.taixinyi.server.BackendServer;
import com.rennovia.taixinyi.server.Store;
import com.rennovia.taixinyi.ui.bluetooth.HelpActivity;
import com.rennovia.taixinyi.ui.bluetooth.HistoryActivity;
import com.rennovia.taixinyi.ui.discover.ui.activity.LoginActivity;
import com.rennovia.taixinyi.ui.discover.ui.activity.RishSelfTeskActivity;
import com.rennovia.taixinyi.ui.discover.ui.activity.WxBDActivity;
import com.rennovia.taixinyi.ui.discover.ui.activity.YKBirthDataActivity;
import com.rennovia.taixinyi.ui.home.MainActivity;
import com.rennovia.taixinyi.ui.mine.ui.widgets.CustomDialog;
import com.sobot.chat.activity.SobotChatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/** The home screen: its tabs, the chat button and the dashboard of the monitor tab. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Positions follow the bottom bar's children: 0 is Discover, 1 the monitor tab and 2 Mine, as
     * tabsSwitchAndBackAsksBeforeExiting checks.
     */
    static void tab(Activity main, int position) {
        ((ViewGroup) main.findViewById(R.id.bottomBar)).getChildAt(position).performClick();
        idle();
    }

    static String text(Activity activity, int id) {
        // Throws if the id is missing from the activity or is not a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Presses the button of the latest dialog. */
    static void press(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        idle();
    }

    static String message() {
        // android.R.id.message is the platform id of an AlertDialog's message view.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void tabsSwitchAndBackAsksBeforeExiting() throws Exception {
        MainActivity main = Accounts.signIn("13800000101");
        // The home screen asks for at least one permission as soon as it starts.
        assertTrue(shadowOf(main).getLastRequestedPermission().requestedPermissions.length > 0);
        assertTrue(main.findViewById(R.id.btn_jc).isShown());
        tab(main, 0);
        assertTrue(main.findViewById(R.id.tv_week).isShown());
        assertFalse(main.findViewById(R.id.btn_jc).isShown());
        tab(main, 2);
        assertTrue(main.findViewById(R.id.rl_my_equipment).isShown());
        assertFalse(main.findViewById(R.id.tv_week).isShown());
        tab(main, 1);
        assertTrue(main.findViewById(R.id.btn_jc).isShown());

        // onKeyDown is called directly with a back key-down event; it shows the exit dialog
        // instead of finishing at once.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(main.getString(R.string.aleart_msg_login_out), message());
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(main.isFinishing());
    }

    /** A visitor (due date only) is asked to sign in on the Mine tab, history and start; the Discover tab works. */
    @Test
    public void visitorIsAskedToSignIn() throws Exception {
        // ll_yk leads to the visitor's due-date screen.
        AppStart.launch().findViewById(R.id.ll_yk).performClick();
        Activity birth = open(YKBirthDataActivity.class, next());
        birth.findViewById(R.id.tvChildBirth).performClick();
        // A due date 100 days away puts the Discover tab at week 25.
        Accounts.pickDate(LocalDate.now().plusDays(100));
        Ui.byText(birth, R.string.btn_sure).performClick();
        MainActivity main = open(MainActivity.class, next());

        tab(main, 0);
        Backend.await(() -> text(main, R.id.tv_week).contains("25"));
        tab(main, 1);
        // Both the history and start buttons show the sign-in prompt; NEGATIVE dismisses it and no
        // screen starts, which the null check after the loop confirms.
        for (int id : new int[]{R.id.btn_history, R.id.btn_jc}) {
            main.findViewById(id).performClick();
            assertEquals(main.getString(R.string.aleart_no_login), message());
            press(DialogInterface.BUTTON_NEGATIVE);
        }
        assertEquals(null, next());
        // The Mine tab prompts at once; accepting opens the login screen and finishes the home
        // screen.
        tab(main, 2);
        assertEquals(main.getString(R.string.aleart_no_login), message());
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    /** The chat opens for the user's id, with the avatar the Mine tab got. */
    @Test
    public void chatButtonOpensTheChatForTheUser() throws Exception {
        String phone = "13800000102";
        MainActivity main = Accounts.signIn(phone);
        Store.User u = Backend.SERVER.store().byAccount(phone);
        // A signed post sets the touxiang field to files/logo.png on the server before the Mine
        // tab loads.
        Accounts.post("player/uptPlayerData", "userId", "" + u.userId, "token", u.token, "touxiang", "files/logo.png",
                "sign", BackendServer.sign("uptPlayerData", LocalDate.now()));
        tab(main, 2);
        // Waiting for the Mine tab's text means its reply has been applied before the chat is
        // opened.
        Backend.await(() -> !text(main, R.id.tv_mine_testselft).isEmpty());
        main.findViewById(R.id.circle_button).performClick();
        Activity chat = open(SobotChatActivity.class, next());
        // The chat screen's text must hold the user id, the configured app key and skill set id,
        // and the full avatar URL, each on its own line.
        Ui.byText(chat.getWindow().getDecorView(), "user: " + u.userId + "\nappkey: YOUR_SOBOT_APP_KEY\nskill set: "
                + "YOUR_SOBOT_SKILL_SET_ID\nface: " + Accounts.SERVER + "files/logo.png");
    }

    @Test
    public void dashboardShowsTheLastMeasurementAndTheGuideOnce() throws Exception {
        String phone = "13800000103";
        MainActivity first = Accounts.signIn(phone);
        String tip = "Tap here for how to monitor the baby's heart";
        // The first sign-in shows the guide's first tip.
        Ui.byText(first.getWindow().getDecorView(), tip);
        ViewGroup content = first.findViewById(android.R.id.content);
        // The guide sits as the last child of the content view; a tap on it moves on to the next
        // tip.
        content.getChildAt(content.getChildCount() - 1).performClick();
        Ui.byText(first.getWindow().getDecorView(), "See every monitoring session here");
        // With no measurement yet the score shows "--".
        assertEquals("--", text(first, R.id.tv_code));

        // a session measured yesterday, uploaded by the monitor
        Store.User u = Backend.SERVER.store().byAccount(phone);
        LocalDateTime start = LocalDateTime.now().minusDays(1);
        // The reply is JSON; the regex keeps only the digits of measureId.
        String id = Accounts.post("player/insertMeasure", "userId", "" + u.userId, "token", u.token,
                "starttime", start.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")),
                "sign", BackendServer.sign("insertMeasure", LocalDate.now())).replaceAll(".*\"measureId\":\"(\\d+)\".*", "$1");
        StringBuilder fhr = new StringBuilder("140");
        // 240 samples: 140, then 130 + i % 20, so i = 1 gives 131 and i = 20 gives 130 again.
        for (int i = 1; i < 240; i++) {
            fhr.append(',').append(130 + i % 20);
        }
        String row = Accounts.post("player/uploadMeasure", "userId", "" + u.userId, "token", u.token, "measureId", id,
                "fhr", fhr.toString(), "toco", fhr.toString().replace("1", "2"), "aveHeart", "139", "movement", "3", "strength", "20");
        String score = row.replaceAll(".*\"score\":\"(\\d+)\".*", "$1");

        // A fresh launch loads the dashboard from the server again, and the guide must not come
        // back.
        AppStart.launch();
        MainActivity main = open(MainActivity.class, next());
        Backend.await(() -> text(main, R.id.aver).equals("139"));
        ArrayList<View> tips = new ArrayList<>();
        main.getWindow().getDecorView().findViewsWithText(tips, tip, View.FIND_VIEWS_WITH_TEXT);
        assertTrue(tips.isEmpty());
        assertEquals("3", text(main, R.id.td));
        assertEquals("20", text(main, R.id.gs_value));
        assertEquals(start.toLocalDate().toString(), text(main, R.id.time));
        assertEquals(main.getString(R.string.tv_score).replace("0", score), text(main, R.id.tv_code));
        assertTrue(main.findViewById(R.id.tv_tip).isShown());
        assertTrue(main.findViewById(R.id.kid).isShown());
        // btn_img swaps the picture for the chart; one second on the clock lets the swap run.
        main.findViewById(R.id.btn_img).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(main.findViewById(R.id.kid).isShown());
        assertTrue(main.findViewById(R.id.lineChart).isShown());
    }

    /** Back on the dashboard, the last session's movement marks are drawn once each. */
    @Test
    public void dashboardMarksEachMovementOnceAfterComingBack() throws Exception {
        String phone = "13800000108";
        Accounts.signIn(phone);
        Store.User u = Backend.SERVER.store().byAccount(phone);
        String id = Accounts.post("player/insertMeasure", "userId", "" + u.userId, "token", u.token,
                "starttime", LocalDateTime.now().minusHours(1).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")),
                "sign", BackendServer.sign("insertMeasure", LocalDate.now())).replaceAll(".*\"measureId\":\"(\\d+)\".*", "$1");
        // 240 samples, all at 140.
        String fhr = String.join(",", Collections.nCopies(240, "140"));
        Accounts.post("player/uploadMeasure", "userId", "" + u.userId, "token", u.token, "measureId", id,
                "fhr", fhr, "toco", fhr, "aveHeart", "141", "movement", "2", "strength", "20");
        Store.Measure m = Backend.SERVER.store().measures.get(Integer.parseInt(id));
        // The moves are added straight to the stored Measure, so the next reply carries them
        // without a post.
        m.moves.addAll(Arrays.asList(60, 120));

        AppStart.launch();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next()).setup();
        Backend.await(() -> text(main.get(), R.id.aver).equals("141"));
        // Changing aveHeart and then pausing and resuming makes the dashboard reload; seeing 142
        // proves the second load came in.
        m.aveHeart = "142";
        main.pause().resume();
        Backend.await(() -> text(main.get(), R.id.aver).equals("142"));
        int[] points = {0};
        // The chart is drawn onto a 1x1 canvas whose drawPoint only counts its calls.
        main.get().findViewById(R.id.lineChart).draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawPoint(float x, float y, Paint paint) {
                points[0]++;
            }
        });
        // Two moves give two points, so the reload must not have added the marks a second time.
        assertEquals(2, points[0]);
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void weChatBindingIsOfferedOnce() throws Exception {
        MainActivity main = Accounts.signIn("13800000104");
        // The binding prompt is a CustomDialog that appears once the sign-in replies are in.
        Backend.await(() -> wxPrompt() != null);
        Ui.byText(wxPrompt().getWindow().getDecorView(), main.getString(R.string.aleart_message_bd));
        // layout_dialog_ok opens the binding screen and dismisses the prompt.
        wxPrompt().findViewById(R.id.layout_dialog_ok).performClick();
        assertEquals(WxBDActivity.class.getName(), next().getComponent().getClassName());
        assertFalse(wxPrompt().isShowing());

        AppStart.launch();
        MainActivity again = open(MainActivity.class, next());
        // After the relaunch the dashboard reply is awaited, then about one second of real time is
        // given for any prompt to show.
        Backend.await(() -> text(again, R.id.tv_code).equals("--"));
        for (int i = 0; i < 20; i++) {
            idle();
            Thread.sleep(50);
        }
        // The first prompt stays in the shown-dialog list, so wxPrompt still finds it, not
        // showing; a new prompt would be found in its place and would be showing.
        assertFalse(wxPrompt().isShowing());
    }

    private static Dialog wxPrompt() {
        Dialog found = null;
        // The last CustomDialog in show order wins; null if none was ever shown.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof CustomDialog) {
                found = d;
            }
        }
        return found;
    }

    @Test
    public void updateDownloadsTheNewVersion() throws Exception {
        MainActivity main = Accounts.signIn("13800000105");
        // The update dialog is recognised by its release notes.
        Backend.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && message().equals("1. Clearer reports\n2. Bug fixes"));
        press(DialogInterface.BUTTON_POSITIVE);
        // The download lands under external storage as AppUpdate/<app name>.apk.
        File apk = new File(Environment.getExternalStorageDirectory(), "AppUpdate/" + main.getString(R.string.app_name) + ".apk");
        byte[] served;
        try (InputStream in = new URL(Accounts.SERVER + "files/taixinyi-1.2.0.apk").openStream()) {
            served = in.readAllBytes();
        }
        // The length is awaited first because the file grows while it is written; the byte compare
        // then checks the content.
        Backend.await(() -> apk.length() == served.length);
        assertArrayEquals(served, Files.readAllBytes(apk.toPath()));
    }

    @Test
    public void dashboardButtonsOpenHelpHistoryAndTheSelfTestFirst() throws Exception {
        MainActivity main = Accounts.signIn("13800000106");
        main.findViewById(R.id.help).performClick();
        assertEquals(HelpActivity.class.getName(), next().getComponent().getClassName());
        main.findViewById(R.id.btn_history).performClick();
        assertEquals(HistoryActivity.class.getName(), next().getComponent().getClassName());
        main.findViewById(R.id.btn_jc).performClick();
        // The start button asks for the self-test first and opens the self-test screen instead of
        // a measurement.
        assertEquals(main.getString(R.string.please_test), ShadowToast.getTextOfLatestToast());
        assertEquals(RishSelfTeskActivity.class.getName(), next().getComponent().getClassName());
    }

    /** Signed out on another phone: the home screen shows the server's refusal instead of data. */
    @Test
    public void signedOutElsewhereShowsTheServersMessage() throws Exception {
        Accounts.signIn("13800000107");
        // The account is logged out on the server, so the token saved by the earlier sign-in is
        // refused on the next launch.
        Accounts.post("player/logOut", "account", "13800000107", "sign", BackendServer.sign("logOut", LocalDate.now()));
        AppStart.launch();
        open(MainActivity.class, next());
        // The server's refusal text is shown as a toast.
        Backend.await(() -> "Login expired, please log in again".equals(ShadowToast.getTextOfLatestToast()));
    }
}
