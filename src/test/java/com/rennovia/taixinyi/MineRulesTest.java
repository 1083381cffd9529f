/*
 * Tests for rules and error paths under the Mine tab: feedback validation, refusals after the
 * session has ended, forced updates, declined calls and cache clearing, refreshing services, and
 * the self-test result countdown. login gets a code from the server, signs in with it and writes
 * the reply into the shared preferences the app reads. screen then opens an activity directly,
 * without going through sign-in. awaitToast and updateDialog poll until the asynchronous answer
 * has shown up. Several tests sign out through the API part-way through, so that the screens
 * already open meet an expired token.
 */
package com.rennovia.taixinyi;

import static com.rennovia.taixinyi.Accounts.next;
import static com.rennovia.taixinyi.Accounts.open;
import static com.rennovia.taixinyi.HomeTest.text;
import static com.rennovia.taixinyi.MineTest.row;
import static com.rennovia.taixinyi.MineTest.rows;
import static com.rennovia.taixinyi.ProfileRulesTest.drag;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.google.gson.JsonParser;
import com.rennovia.taixinyi.server.BackendServer;
import com.rennovia.taixinyi.ui.discover.bean.SelfTestResultBean;
import com.rennovia.taixinyi.ui.home.MainActivity;
import com.rennovia.taixinyi.ui.mine.ui.activity.HelpAndFeedbackActivity;
import com.rennovia.taixinyi.ui.mine.ui.activity.HighRiskSelfTestResultActivity2;
import com.rennovia.taixinyi.ui.mine.ui.activity.MineFeedbackActivity;
import com.rennovia.taixinyi.ui.mine.ui.activity.MyServiceActivity;
import com.rennovia.taixinyi.ui.mine.ui.activity.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.time.LocalDate;

/** The rules and error paths under the Mine tab's help, feedback and settings screens. */
@RunWith(RobolectricTestRunner.class)
public class MineRulesTest {

    /** Signs the number in on the backend stand-in and stores the login where the app's sign-in leaves it. */
    static void login(String phone) throws Exception {
        // A code is requested first, and the code the store last issued for this number is then
        // used to sign in. The request is signed for today's date.
        Accounts.post("common/getMobileCode", "mobile", phone);
        String reply = Accounts.post("player/login", "account", phone, "yanzm", Backend.SERVER.store().lastCode(phone),
                "sign", BackendServer.sign("login", LocalDate.now()));
        // Only the reply's "res" object is stored. commit writes it at once, so a screen opened
        // right after this can read the login.
        String bean = JsonParser.parseString(reply).getAsJsonObject().get("res").toString();
        app().getSharedPreferences("XIYA", 0).edit().putString("LOGININFO", bean).commit();
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static <T extends android.app.Activity> T screen(Class<T> type) {
        return open(type, new Intent(app(), type));
    }

    static void awaitToast(String text) {
        Backend.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The update dialog, once the server answered (the loader is an AlertDialog too). */
    static AlertDialog updateDialog() {
        // A ProgressDialog is itself an AlertDialog, so the loader has to be excluded or the wait
        // would end too early.
        Backend.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void feedbackNeedsContentAndAValidPhoneBeforeItIsSent() throws Exception {
        login("13800001211");
        MineFeedbackActivity feedback = screen(MineFeedbackActivity.class);
        // The count taken before the cases lets the test prove that no feedback reached the
        // server.
        int stored = Backend.SERVER.store().feedback.size();
        // The cases are empty content, whitespace-only content, a blank phone, a 10-digit phone
        // and an 11-digit phone starting with 2. Each expects its own toast.
        String[][] cases = {
                {"", "13912345678", feedback.getString(R.string.please_edit_feedback)},
                {"   ", "13912345678", feedback.getString(R.string.please_edit_feedback)},
                {"Too loud", " ", feedback.getString(R.string.please_edit_phone)},
                {"Too loud", "1391234567", feedback.getString(R.string.please_edit_phone_true)},
                {"Too loud", "23912345678", feedback.getString(R.string.please_edit_phone_true)},
        };
        for (String[] c : cases) {
            ((EditText) feedback.findViewById(R.id.et_mine_feedback_content)).setText(c[0]);
            ((EditText) feedback.findViewById(R.id.et_mine_feedback_phone)).setText(c[1]);
            feedback.findViewById(R.id.mine_feedback_submit).performClick();
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
        Accounts.idle();
        assertFalse(feedback.isFinishing());
        assertEquals(stored, Backend.SERVER.store().feedback.size());
    }

    /** Signed out on another phone: the topic, the feedback and the version check show the server's refusal. */
    @Test
    public void anEndedSessionIsRefusedWithTheServersMessage() throws Exception {
        String phone = "13800001212";
        login(phone);
        HelpAndFeedbackActivity help = screen(HelpAndFeedbackActivity.class);
        // The help list must have its two rows before the sign-out, so the tap below lands on a
        // loaded row.
        Backend.await(() -> rows(help, R.id.mine_help_and_feedback_rv) == 2);
        Accounts.idle();
        // Signing out through the API ends the session on the server while the stored login stays
        // on the phone.
        Accounts.post("player/logOut", "account", phone, "sign", BackendServer.sign("logOut", LocalDate.now()));
        String expired = "Login expired, please log in again";

        row(help, "Connecting the monitor").performClick();
        awaitToast(expired);
        assertNull(next());

        MineFeedbackActivity feedback = screen(MineFeedbackActivity.class);
        ((EditText) feedback.findViewById(R.id.et_mine_feedback_content)).setText("Too loud");
        ((EditText) feedback.findViewById(R.id.et_mine_feedback_phone)).setText("13912345678");
        // The toasts are reset so that the earlier expired-session toast cannot satisfy the next
        // wait.
        ShadowToast.reset();
        feedback.findViewById(R.id.mine_feedback_submit).performClick();
        awaitToast(expired);
        assertFalse(feedback.isFinishing());

        SettingActivity settings = screen(SettingActivity.class);
        ShadowToast.reset();
        settings.findViewById(R.id.mine_version_info).performClick();
        awaitToast(expired);
    }

    @Test
    public void aVersionBelowTheMinimumMustUpdate() throws Exception {
        login("13800001213");
        // Changing the installed version name before the screen opens makes settings show "V0.9"
        // and makes the server's answer a forced update.
        shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).versionName = "0.9";
        SettingActivity settings = screen(SettingActivity.class);
        assertEquals("V0.9", text(settings, R.id.tv_version));
        settings.findViewById(R.id.mine_version_info).performClick();
        AlertDialog force = updateDialog();
        // A forced update offers only the positive button and cannot be cancelled.
        assertTrue(force.getButton(DialogInterface.BUTTON_POSITIVE).isShown());
        assertFalse(force.getButton(DialogInterface.BUTTON_NEGATIVE).isShown());
        assertFalse(shadowOf(force).isCancelable());
    }

    /** Cancelled or refused, the settings' call and clear-cache rows leave things as they were. */
    @Test
    public void decliningCallsNobodyAndClearsNothing() throws Exception {
        login("13800001214");
        SettingActivity settings = screen(SettingActivity.class);
        // Earlier screens started during setup are cleared, so the checks below see only what
        // settings started.
        shadowOf(app()).clearNextStartedActivities();

        settings.findViewById(R.id.mine_contract_us).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        // Cancelling closes the dialog without asking for any permission.
        ask.findViewById(R.id.layout_dialog_cancel).performClick();
        assertFalse(ask.isShowing());
        assertNull(shadowOf(settings).getLastRequestedPermission());

        settings.findViewById(R.id.mine_contract_us).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.layout_dialog_ok).performClick();
        // The denial is fed straight into the activity. Afterwards the only screen started is the
        // permission request itself, so no call is placed.
        settings.onRequestPermissionsResult(shadowOf(settings).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(settings.getString(R.string.permission_deni), ShadowToast.getTextOfLatestToast());
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(settings).getNextStartedActivity().getAction());
        assertNull(shadowOf(settings).getNextStartedActivity());

        File cached = new File(settings.getCacheDir(), "pic.jpg");
        // A 100-byte file is put in the cache. Cancelling the clear dialog and letting three
        // seconds pass on the main looper leave it in place.
        Files.write(cached.toPath(), new byte[100]);
        settings.findViewById(R.id.mine_clear_data).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.layout_dialog_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(cached.exists());
    }

    /** A failed refresh of my services ends, so a second pull reloads the list; the stored login stays out of the log. */
    @Test
    public void servicesPullAgainAfterAFailedRefreshAndTheLoginIsNotLogged() throws Exception {
        String phone = "13800001215";
        login(phone);
        // The log is cleared first, so the check covers only what this screen logs.
        ShadowLog.clear();
        MyServiceActivity services = screen(MyServiceActivity.class);
        RecyclerView list = services.findViewById(R.id.rv_mine_service_list);
        Backend.await(() -> rows(services, R.id.rv_mine_service_list) == 10);
        String token = Backend.SERVER.store().byAccount(phone).token;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse(item.msg.contains(token));
        }
        Accounts.post("player/logOut", "account", phone, "sign", BackendServer.sign("logOut", LocalDate.now()));
        // A drag of a third of the list's height pulls to refresh while the session is expired,
        // which ends in the expired toast.
        drag(list, list.getHeight() / 3f);
        awaitToast("Login expired, please log in again");
        login(phone);
        int[] loads = {0};
        // The observer is added only after signing in again, so a change it sees comes from the
        // second pull and not the first.
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                loads[0]++;
            }
        });
        drag(list, list.getHeight() / 3f);
        Backend.await(() -> loads[0] > 0);
    }

    /** Left with the back arrow before its countdown ends, the self-test result opens nothing later. */
    @Test
    public void selfTestResultLeftEarlyOpensNothingLater() {
        ActivityController<HighRiskSelfTestResultActivity2> result = Robolectric.buildActivity(HighRiskSelfTestResultActivity2.class,
                new Intent(app(), HighRiskSelfTestResultActivity2.class).putExtra("bean", new SelfTestResultBean())).setup();
        result.get().findViewById(R.id.left_iv).performClick();
        assertTrue(result.get().isFinishing());
        result.pause().stop().destroy();
        // Eleven seconds on the main looper give any pending countdown work time to run after the
        // screen was destroyed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertNull(next());
    }

    /** A hospital sign-in keeps the hospital's name on the Mine tab; the patient's profile does not replace it. */
    @Test
    public void hospitalSignInKeepsTheHospitalOnTheMineTab() throws Exception {
        // The number is bound through SignInTest as a hospital sign-in, and the next started
        // intent opens MainActivity. Tab 2 is the Mine tab.
        SignInTest.bind(SignInTest.bindingScreen(), "13900041215", "BF20250001");
        MainActivity main = open(MainActivity.class, SignInTest.awaitNext());
        HomeTest.tab(main, 2);
        String hospital = text(main, R.id.tv_mine_fragment_name);
        assertTrue(SignInTest.prefs("XIYA", "LOGININFO1").contains("\"hospitalname\":\"" + hospital + "\""));
        // The sleep and idle let a later profile answer arrive; the name must still be the
        // hospital's afterwards.
        Thread.sleep(500);
        Accounts.idle();
        assertEquals(hospital, text(main, R.id.tv_mine_fragment_name));
    }
}
