/*
 * Runs the app's sign-in and onboarding flows in Robolectric against the Backend server, whose
 * Store the tests read and edit directly. Each test checks what the screens start next and what
 * the Store and the app's shared preferences hold afterwards. The static helpers chain into longer
 * paths that SignInRulesTest reuses: adminSignIn leads to bindingScreen, and bind fills the form,
 * then calls scanDevice and advertise to play the camera and the Bluetooth radio. dueDate signs a
 * number in and returns the self-test intent, which answerBothPages fills in. Started intents come
 * from Accounts.next, often through awaitNext.
 */
package com.rennovia.taixinyi;

import static com.rennovia.taixinyi.Accounts.next;
import static com.rennovia.taixinyi.Accounts.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.CacheDispatcher;
import com.android.volley.NetworkDispatcher;
import com.fetaphon.blelibrary.entity.BleDevice;
import com.fetaphon.lib.callback.ScanCallBack;
import com.fetaphon.lib.fetaphon.Fetaphon;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.rennovia.taixinyi.commom.MyApplication;
import com.rennovia.taixinyi.server.Store;
import com.rennovia.taixinyi.ui.bluetooth.WebActivity;
import com.rennovia.taixinyi.ui.discover.ui.activity.ChildBirthDataActivity;
import com.rennovia.taixinyi.ui.discover.ui.activity.HighRiskSelfTestResultActivity;
import com.rennovia.taixinyi.ui.discover.ui.activity.LoginActivity;
import com.rennovia.taixinyi.ui.discover.ui.activity.PerfectInfoActivity2;
import com.rennovia.taixinyi.ui.discover.ui.activity.RishSelfTeskActivity;
import com.rennovia.taixinyi.ui.discover.ui.activity.YKBirthDataActivity;
import com.rennovia.taixinyi.ui.discover.util.CodeUtils;
import com.rennovia.taixinyi.ui.home.MainActivity;
import com.rennovia.taixinyi.ui.mine.ui.activity.AboutUsActivity2;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.LocalDate;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Sign-in and onboarding: phone and admin sign-in, agreements, visitor mode, due date, self-test. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    /**
     * Tests look users up by account here, and selfTestSubmittedAgainAfterARefusalScoresOnce edits
     * a user's token in place to change the server's replies.
     */
    static final Store STORE = Backend.SERVER.store();

    static Intent awaitNext() {
        // A one-element array lets the lambda hand back the intent it read.
        Intent[] started = {null};
        // The wait ends only on a non-null intent that names a component, so an intent without one
        // does not end it.
        Backend.await(() -> (started[0] = next()) != null && started[0].getComponent() != null);
        return started[0];
    }

    static void assertOpens(Class<?> screen, Intent intent) {
        // The intent holds a class name, not a Class, so the names are compared.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    static String prefs(String file, String key) {
        // Missing keys read as "", which the refusal tests rely on to show nothing was saved.
        return RuntimeEnvironment.getApplication().getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, "");
    }

    /** Signs a new number in, gives the due date and returns the self-test the app opens next. */
    static Intent dueDate(String phone, LocalDate day) throws Exception {
        // Accounts.logIn gives the intent for the due-date screen of a newly signed-in number.
        Activity birth = open(ChildBirthDataActivity.class, Accounts.logIn(phone));
        birth.findViewById(R.id.tvChildBirth).performClick();
        Accounts.pickDate(day);
        Ui.byText(birth, R.string.btn_sure).performClick();
        // The self-test the app starts after the date is confirmed.
        return awaitNext();
    }

    @Test
    public void phoneSignInStoresTheLoginAndTheNextStartRoutesOn() throws Exception {
        // The list is emptied first, so the wait below proves the launch filled it again.
        MyApplication.list.clear();
        Activity login = AppStart.launch();
        Backend.await(() -> !MyApplication.list.isEmpty());
        String code = Accounts.askCode(login, "13900040101");
        TextView timer = login.findViewById(R.id.tvCode);
        assertFalse(timer.isEnabled());
        // After the code is sent, the button is disabled and shows a countdown starting at 60.
        assertTrue(timer.getText().toString().contains("60"));

        ((EditText) login.findViewById(R.id.editPassword)).setText(code);
        Ui.byText(login, R.string.sign_in_login).performClick();
        assertOpens(ChildBirthDataActivity.class, awaitNext());
        Store.User user = STORE.byAccount("13900040101");
        // The saved login JSON carries the same token the server issued to this account.
        assertTrue(prefs("XIYA", "LOGININFO").contains("\"token\":\"" + user.token + "\""));
        // The phone number is also stored as the push alias.
        assertEquals("13900040101", prefs("jpush", "alias"));

        // A second launch with the login saved goes straight back to the due-date screen.
        AppStart.launch();
        assertOpens(ChildBirthDataActivity.class, awaitNext());
    }

    @Test
    public void agreementAndPrivacyOpenInTheWebScreen() throws Exception {
        Activity login = AppStart.launch();
        login.findViewById(R.id.tvTiaoKuan).performClick();
        WebActivity web = open(WebActivity.class, awaitNext());
        Ui.byText(web, R.string.title_tj_tk);
        WebView page = web.findViewById(R.id.webView);
        // The agreement URL is the server base plus the page path and the app's current language.
        assertEquals(Backend.SERVER.baseUrl() + "page/userAgreement?language=" + MyApplication.language,
                shadowOf(page).getLastLoadedUrl());

        login.findViewById(R.id.tvZhengChe).performClick();
        web = open(WebActivity.class, awaitNext());
        Ui.byText(web, R.string.title_yszc);
        assertTrue(shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl().contains("page/privacyPolicy"));
    }

    /** On the admin screen: the scanned device number (the QR stand-in) and the first simulated monitor in range. */
    static BleDevice scanDevice(Activity info, String deviceNo) {
        info.findViewById(R.id.saomiao).performClick();
        // The intent the screen started for the camera is also the request that its result
        // answers.
        Intent scan = next();
        CaptureActivity capture = open(CaptureActivity.class, scan);
        ((EditText) capture.findViewById(android.R.id.edit)).setText(deviceNo);
        capture.findViewById(android.R.id.button1).performClick();
        // The capture result is delivered to the binding screen as the answer to that same intent.
        shadowOf(info).receiveResult(scan, Activity.RESULT_OK, shadowOf(capture).getResultIntent());
        BleDevice[] found = {null};
        // Expects at least one simulated monitor: the callback takes the first device of the
        // finished scan.
        Fetaphon.getInstance().scan(new ScanCallBack() {
            public void onScanStart(boolean isScanning) {
            }

            public void onScanComplete(List<BleDevice> devices) {
                found[0] = devices.get(0);
            }
        });
        // One second of main-looper time lets the scan complete and the callback fill found[0].
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return found[0];
    }

    /** Plays the radio: the monitor advertises to the scan the screen started. */
    static void advertise(BleDevice monitor) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // The adapter's device for the monitor's MAC is given the monitor's name before it is
        // reported.
        BluetoothDevice device = adapter.getRemoteDevice(monitor.getMac());
        shadowOf(device).setName(monitor.getName());
        // Reports the device to the one LE scan callback the screen registered, with RSSI -60 and
        // an empty scan record.
        shadowOf(adapter).getSingleLeScanCallback().onLeScan(device, -60, new byte[0]);
    }

    /** Types the admin password in the sign-in screen's dialog. */
    static Activity adminSignIn(String password) throws Exception {
        Activity login = AppStart.launch();
        Ui.byText(login, R.string.sign_in_admin_login).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.tv_content)).setText(password);
        dialog.findViewById(R.id.layout_dialog_ok).performClick();
        // Returns without waiting, so callers await the toast or the next screen themselves.
        return login;
    }

    static PerfectInfoActivity2 bindingScreen() throws Exception {
        // The password comes from the backend.admin.password system property, with the default in
        // the code as a fallback, and must be one the backend accepts.
        adminSignIn(System.getProperty("backend.admin.password", "admin123"));
        return open(PerfectInfoActivity2.class, awaitNext());
    }

    /** Fills the binding form, scans the device number and presses confirm with the radio on. */
    static BleDevice bind(PerfectInfoActivity2 info, String phone, String deviceNo) {
        ((EditText) info.findViewById(R.id.editRealName)).setText("Li Na");
        ((EditText) info.findViewById(R.id.editPhone)).setText(phone);
        ((EditText) info.findViewById(R.id.tvBirth)).setText("BL-77");
        BleDevice monitor = scanDevice(info, deviceNo);
        // The scan result must have been written into the device number field.
        assertEquals(deviceNo, ((EditText) info.findViewById(R.id.editSheBeiHao)).getText().toString());
        // Bluetooth is switched on before confirm so the screen can start its LE scan.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        info.findViewById(R.id.btnConfirm).performClick();
        // The monitor advertises only after confirm, when the screen's scan callback exists.
        advertise(monitor);
        return monitor;
    }

    @Test
    public void adminSignInBindsTheScannedDevice() throws Exception {
        PerfectInfoActivity2 info = bindingScreen();
        // The admin login is saved under LOGININFO1 and includes the hospital name.
        assertTrue(prefs("XIYA", "LOGININFO1").contains("hospitalname"));
        BleDevice monitor = bind(info, "13900040103", "BF20250001");

        Intent main = awaitNext();
        assertOpens(MainActivity.class, main);
        // The main screen is told the user's identity, a status of "1" and the bound monitor's
        // MAC.
        assertEquals(1, main.getIntExtra("identity", 0));
        assertEquals("1", main.getStringExtra("status"));
        assertEquals(monitor.getMac(), main.getStringExtra("address"));
        Store.User user = STORE.byAccount("13900040103");
        // The server keeps the scanned device number and the case number typed in the form.
        assertEquals("BF20250001", user.macID);
        assertEquals("BL-77", user.caseNum);
        assertEquals(1, user.identity);
    }

    /** Permissions granted before: the binding screen starts the scan as it opens. */
    @Test
    public void adminWhoHeldThePermissionsAlreadyGoesStraightToTheScan() throws Exception {
        // Permissions and Bluetooth are set before the screen opens, so it has nothing to ask for.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE,
                Manifest.permission.CAMERA, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        bindingScreen();
        // A registered LE scan callback shows the scan started without confirm being pressed.
        assertNotNull(shadowOf(BluetoothAdapter.getDefaultAdapter()).getSingleLeScanCallback());
    }

    /** The picture code answered while no field of the sign-in screen has the focus still sends the SMS code. */
    @Test
    public void captchaSendsTheCodeWithNoFieldFocused() throws Exception {
        Activity login = AppStart.launch();
        ((EditText) login.findViewById(R.id.editPhone)).setText("13900040109");
        login.findViewById(R.id.tvCode).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.editCode)).setText(CodeUtils.getInstance().getCode());
        Backend.await(() -> STORE.lastCode("13900040109") != null);
    }

    static long volleyThreads() {
        // Counts live Volley dispatcher threads, the network and cache workers of request queues.
        return Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t.isAlive() && (t instanceof NetworkDispatcher || t instanceof CacheDispatcher)).count();
    }

    /** A screen closed during a request takes its loading dialog and its request threads with it. */
    @Test
    public void aClosedScreenEndsItsLoadingDialogAndRequestThreads() throws Exception {
        // Baseline taken before the screen exists; the final wait needs the count to fall back to
        // it.
        long threads = volleyThreads();
        ActivityController<LoginActivity> screen = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = screen.get();
        ((EditText) login.findViewById(R.id.editPhone)).setText("13900040108");
        ((EditText) login.findViewById(R.id.editPassword)).setText("1234");
        Ui.byText(login, R.string.sign_in_login).performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        // The screen is taken through pause, stop and destroy while the sign-in request is still
        // open.
        screen.pause().stop().destroy();
        assertFalse(loading.isShowing());
        Backend.await(() -> volleyThreads() <= threads);
    }

    @Test
    public void visitorKeepsTheDueDateLocally() throws Exception {
        Activity login = AppStart.launch();
        login.findViewById(R.id.ll_yk).performClick();
        Activity visitor = open(YKBirthDataActivity.class, next());
        // Two months ahead on day 5; LocalDate.toString gives the yyyy-MM-dd form compared below.
        LocalDate due = LocalDate.now().plusMonths(2).withDayOfMonth(5);
        visitor.findViewById(R.id.tvChildBirth).performClick();
        Accounts.pickDate(due);
        Ui.byText(visitor, R.string.btn_sure).performClick();

        Intent main = next();
        assertOpens(MainActivity.class, main);
        // Visitors get the due date both as the main screen's extra and in LOGININFO2, without a
        // server account.
        assertEquals(due.toString(), main.getStringExtra("expInfo"));
        assertTrue(prefs("XIYA", "LOGININFO2").contains(due.toString()));
    }

    @Test
    public void dueDateIsSentThenTheSelfTestOpens() throws Exception {
        LocalDate due = LocalDate.now().plusMonths(3).withDayOfMonth(7);
        assertOpens(RishSelfTeskActivity.class, dueDate("13900040105", due));
        // The server stores the chosen day in the same yyyy-MM-dd form.
        assertEquals(due.toString(), STORE.byAccount("13900040105").expdate);
    }

    /** Ticks B on each question of the first page and rows 2 and 3 on each of the second. */
    static void answerBothPages(RishSelfTeskActivity test) {
        LinearLayout questions = test.findViewById(R.id.ll);
        // Waits until the questions are built and the first shows the single-choice layout.
        Backend.await(() -> questions.getChildCount() > 0 && questions.getChildAt(0).findViewById(R.id.ll_single).getVisibility() == View.VISIBLE);
        for (int i = 0; i < questions.getChildCount(); i++) {
            questions.getChildAt(i).findViewById(R.id.radio1B).performClick();
        }
        test.findViewById(R.id.btnNext).performClick();
        // The multiple-choice layout on the first question marks the second page.
        Backend.await(() -> questions.getChildAt(0).findViewById(R.id.ll_multiple).getVisibility() == View.VISIBLE);
        for (int i = 0; i < questions.getChildCount(); i++) {
            questions.getChildAt(i).findViewById(R.id.ll_2).performClick();
            questions.getChildAt(i).findViewById(R.id.ll_3).performClick();
        }
    }

    /** After a refused submit, back leads to the first page and a second submit scores each answer once. */
    @Test
    public void selfTestSubmittedAgainAfterARefusalScoresOnce() throws Exception {
        RishSelfTeskActivity test = open(RishSelfTeskActivity.class, dueDate("13900040107", LocalDate.now().plusDays(90)));
        Store.User u = STORE.byAccount("13900040107");
        String token = u.token;
        answerBothPages(test);
        // A token the server does not know makes the submit fail.
        u.token = "lapsed";
        Ui.byText(test, R.string.commit).performClick();
        // The refused submit ends when its loading dialog closes.
        Backend.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        // The real token is restored before the second submit.
        u.token = token;
        // The back arrow returns to the first page, where every answer is given again.
        test.findViewById(R.id.left_iv).performClick();
        answerBothPages(test);
        Ui.byText(test, R.string.commit).performClick();
        assertOpens(HighRiskSelfTestResultActivity.class, awaitNext());
        // 13 points: the one-page test shows that B on the first page gives 2 + 1, so rows 2 and 3
        // on the second give 10, and the refused attempt adds nothing.
        assertEquals(2 + 1 + 2 + 2 + 3 + 3, (int) u.score);
    }

    /** A test of one page offers its submit on that page. */
    @Test
    public void aOnePageSelfTestCanBeSubmitted() throws Exception {
        // The test edits the server's shared content in place.
        JsonObject selfTest = Backend.SERVER.content().data.getAsJsonObject("selfTest");
        JsonArray pages = selfTest.getAsJsonArray("pages");
        JsonArray first = new JsonArray();
        first.add(pages.get(0));
        // The test is trimmed to its first page only.
        selfTest.add("pages", first);
        try {
            RishSelfTeskActivity test = open(RishSelfTeskActivity.class, dueDate("13900040108", LocalDate.now().plusDays(90)));
            LinearLayout questions = test.findViewById(R.id.ll);
            Backend.await(() -> questions.getChildCount() > 0);
            for (int i = 0; i < questions.getChildCount(); i++) {
                questions.getChildAt(i).findViewById(R.id.radio1B).performClick();
            }
            Ui.byText(test, R.string.commit).performClick();
            assertOpens(HighRiskSelfTestResultActivity.class, awaitNext());
            // Only the first page's answers count: 2 + 1 = 3.
            assertEquals(2 + 1, (int) STORE.byAccount("13900040108").score);
        } finally {
            // The full test goes back so later tests in this run get both pages again.
            selfTest.add("pages", pages);
        }
    }

    @Test
    public void selfTestScoresOnTheServerAndLeadsHome() throws Exception {
        RishSelfTeskActivity test = open(RishSelfTeskActivity.class, dueDate("13900040106", LocalDate.now().plusDays(90)));
        answerBothPages(test);
        Ui.byText(test, R.string.commit).performClick();

        HighRiskSelfTestResultActivity result = open(HighRiskSelfTestResultActivity.class, awaitNext());
        int score = STORE.byAccount("13900040106").score;
        assertEquals(2 + 1 + 2 + 2 + 3 + 3, score);
        // The result screen shows the score the server computed.
        assertEquals(String.valueOf(score), ((TextView) result.findViewById(R.id.tvCores)).getText().toString());
        // Ten seconds of main-looper time, after which the result screen has started
        // AboutUsActivity2.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        Intent about = next();
        assertOpens(AboutUsActivity2.class, about);
        Activity skip = open(AboutUsActivity2.class, about);
        Ui.byText(skip, R.string.title_btn_skip).performClick();
        // Skip leaves the about screen for the main screen.
        assertOpens(MainActivity.class, next());
    }
}
