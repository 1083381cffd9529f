/*
 * Checks what the profile, hospital search and phone change screens save, refuse and page through,
 * against the in-process backend. Each test signs a fresh number in through user(), which can also
 * write profile fields as another device would. It then opens a screen with screen() or open(),
 * drives its views and waits with Backend.await until the backend has answered. The store's user
 * records are read directly afterwards, so a refused save shows up as fields left unchanged. The
 * recycler view is moved for the paging cases with drag() and ProfileTest's frames().
 */
package com.rennovia.taixinyi;

import static com.rennovia.taixinyi.Accounts.next;
import static com.rennovia.taixinyi.Accounts.open;
import static com.rennovia.taixinyi.HomeTest.text;
import static com.rennovia.taixinyi.ProfileTest.frames;
import static com.rennovia.taixinyi.ProfileTest.rows;
import static com.rennovia.taixinyi.ProfileTest.search;
import static com.rennovia.taixinyi.ProfileTest.store;
import static com.rennovia.taixinyi.ProfileTest.toast;
import static com.rennovia.taixinyi.ProfileTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.rennovia.taixinyi.server.BackendServer;
import com.rennovia.taixinyi.server.Store;
import com.base.ViewHolder;
import com.rennovia.taixinyi.ui.bluetooth.UserInfoActivity;
import com.rennovia.taixinyi.ui.mine.adapter.MineSearchAreaAdapter;
import com.rennovia.taixinyi.ui.mine.bean.HospitalListBean;
import com.rennovia.taixinyi.ui.mine.ui.activity.MineModifyTelActivity;
import com.rennovia.taixinyi.ui.mine.ui.activity.MineSearchAreaActivity;
import com.rennovia.taixinyi.ui.mine.ui.activity.PersonInfoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.time.LocalDate;
import java.util.Arrays;

/** What the profile screens keep, refuse and page through: stored values, required fields, refusals, permissions, codes. */
@RunWith(RobolectricTestRunner.class)
public class ProfileRulesTest {

    /**
     * Runs both before and after every test and delegates to a fresh ProfileTest, so whatever that
     * method resets is reset on both sides of each test in this class.
     */
    @Before
    @After
    public void forgetFileProviderRoots() throws Exception {
        new ProfileTest().forgetFileProviderRoots();
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Signs the number in and stores these profile fields, as another device of the user would. */
    static Store.User user(String phone, String... fields) throws Exception {
        // Logs in first, so the store holds a fresh userId and token for the number before the
        // update is posted.
        Accounts.logIn(phone);
        Store.User u = store().byAccount(phone);
        // The first six entries are the userId, token and sign name/value pairs, and the caller's
        // fields follow them; user(phone, "city", "X", "hospitalid", "3") posts ten strings. The
        // fields must therefore come as name/value pairs.
        String[] all = new String[fields.length + 6];
        System.arraycopy(new String[]{"userId", "" + u.userId, "token", u.token,
                "sign", BackendServer.sign("uptPlayerData", LocalDate.now())}, 0, all, 0, 6);
        System.arraycopy(fields, 0, all, 6, fields.length);
        Accounts.post("player/uptPlayerData", all);
        return u;
    }

    static <T extends Activity> T screen(Class<T> type) {
        T a = open(type, new Intent(app(), type));
        // The wait reads the latest dialog Robolectric recorded, so the screen (or the sign-in
        // before it) must have shown one. It returns once that dialog no longer shows.
        Backend.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        return a;
    }

    static void save(Activity a) {
        // right_tv is the title bar's action, which these screens use as their save button.
        a.findViewById(R.id.right_tv).performClick();
    }

    /** A finger drag of dy pixels down (up when negative) across the middle of the view. */
    static void drag(View v, float dy) {
        long t = SystemClock.uptimeMillis();
        // The start point sits dy/2 before the middle, so the gesture spans dy centred on the
        // view. On a 400 px view with dy = -100 the finger goes down at y = 250, moves to 230,
        // 210, 190, 170 and 150 at 30 ms steps, and lifts at 150 after 200 ms.
        float x = v.getWidth() / 2f, y = v.getHeight() / 2f - dy / 2;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 5; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 30, MotionEvent.ACTION_MOVE, x, y + dy * i / 5, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, y + dy, 0));
        // Two seconds on the looper clock let the fling, the refresh indicator and any posted load
        // run before the caller checks the list.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void saveKeepsTheStoredRegionAndHospitalAndSearchesInThatCity() throws Exception {
        String phone = "13800001201";
        Store.User u = user(phone, "city", "上海市,上海市", "hospitalid", "3");
        PersonInfoActivity p = screen(PersonInfoActivity.class);
        // The stored region "上海市,上海市" is shown with the comma removed, while the save later in
        // this test must send back the stored form with its comma.
        assertEquals("上海市上海市", text(p, R.id.tv_mine_address));
        assertEquals("Shanghai First Maternity and Infant Hospital", text(p, R.id.tv_mine_hospital));
        p.findViewById(R.id.tv_mine_hospital).performClick();
        Activity search = open(MineSearchAreaActivity.class, next());
        Backend.await(() -> rows(search).contains("Shanghai First Maternity and Infant Hospital"));
        // The search opened from the profile is limited to the stored city, so a hospital in
        // another city is absent.
        assertFalse(rows(search).contains("Peking Union Medical College Hospital"));
        // Finishing the search without picking a row leaves the profile's hospital at id 3, which
        // the save below keeps.
        search.finish();

        type(p, R.id.et_mine_name, "Zhao Lan");
        save(p);
        Backend.await(p::isFinishing);
        assertEquals("Zhao Lan", u.name);
        assertEquals("上海市,上海市", u.city);
        assertEquals(3, u.hospitalid);
    }

    @Test
    public void profileSaveNeedsRecordNumberAndNameAndRefusesANumberInUse() throws Exception {
        String phone = "13800001202", other = "13800001292";
        Store.User u = user(phone);
        SharedPreferences sp = app().getSharedPreferences("XIYA", Context.MODE_PRIVATE);
        // Rewrites the identity in the stored login JSON from 0 to 1; the profile screen reads it
        // there, and with 1 it shows the medical record row asserted next.
        sp.edit().putString("LOGININFO", sp.getString("LOGININFO", "").replace("\"identity\":0", "\"identity\":1")).commit();
        PersonInfoActivity p = screen(PersonInfoActivity.class);
        assertTrue(p.findViewById(R.id.ll_mine_medical_record).isShown());
        type(p, R.id.et_mine_name, "Qin Yu");
        save(p);
        // The record number is checked before the name: with a name typed but no record, the toast
        // names the record.
        assertEquals(p.getString(R.string.toast_empty_card), toast());
        type(p, R.id.et_mine_medical_record, "BL-2026-0042");
        // A single space counts as an empty name.
        type(p, R.id.et_mine_name, " ");
        save(p);
        assertEquals(p.getString(R.string.toast_empty_name), toast());
        assertFalse(p.isFinishing());
        type(p, R.id.et_mine_name, "Qin Yu");
        save(p);
        Backend.await(p::isFinishing);
        assertEquals("Qin Yu", u.name);
        assertEquals("BL-2026-0042", u.caseNum);

        // another account has the number the user proves with an SMS code
        Accounts.post("common/getMobileCode", "mobile", other);
        // Signing the other number in with its SMS code makes it an account of its own, so the
        // number is in use when the first user later claims it.
        Accounts.post("player/login", "account", other, "yanzm", store().lastCode(other), "sign", BackendServer.sign("login", LocalDate.now()));
        PersonInfoActivity again = screen(PersonInfoActivity.class);
        again.findViewById(R.id.mine_tel).performClick();
        MineModifyTelActivity tel = open(MineModifyTelActivity.class, next());
        type(tel, R.id.et_mine_modify_phone_num, other);
        tel.findViewById(R.id.tv_receive_code).performClick();
        // The code button turns disabled once the request has gone out and its countdown has
        // begun.
        Backend.await(() -> !tel.findViewById(R.id.tv_receive_code).isEnabled());
        type(tel, R.id.et_mine_modify_phone_code, store().lastCode(other));
        tel.findViewById(R.id.submit).performClick();
        Backend.await(tel::isFinishing);
        // The profile shows the new number before it is saved; the backend checks it only at save
        // time.
        assertEquals(other, text(again, R.id.mine_tel));
        type(again, R.id.et_mine_name, "Qin Yun");
        save(again);
        Backend.await(() -> "This number is already in use".equals(toast()));
        assertFalse(again.isFinishing());
        // The refusal rejects the whole save: neither the account nor the name changes.
        assertEquals(phone, u.account);
        assertEquals("Qin Yu", u.name);
    }

    @Test
    public void completingTheProfileKeepsTheSavedHospitalAndRefusesGaps() throws Exception {
        String phone = "13800001203";
        Store.User u = user(phone, "name", "He Jing", "birthday", "1990-05-20", "city", "广东省,广州市", "hospitalid", "4",
                "relationTel", "13900001203");
        UserInfoActivity info = screen(UserInfoActivity.class);
        assertEquals("Guangzhou Women and Children's Medical Center", text(info, R.id.tv_mine_hospital));
        save(info);
        // With every other field already stored, the empty doctor field is what blocks the first
        // save.
        assertEquals(info.getString(R.string.toast_doctor_empty), toast());
        type(info, R.id.et_mine_doctor, "Dr. Zhang");
        type(info, R.id.et_mine_name, "");
        save(info);
        assertEquals(info.getString(R.string.toast_name_empty), toast());
        type(info, R.id.et_mine_name, "He Jing");
        save(info);
        Backend.await(info::isFinishing);
        assertEquals(4, u.hospitalid);
        // The store marks the profile complete only after a save that had doctor and name.
        assertEquals(1, u.isPerfect());

        // signed out on another phone: the server's refusal is shown and nothing is saved
        UserInfoActivity again = screen(UserInfoActivity.class);
        // Logging out on the server invalidates the token this open screen still holds, so its
        // next save is refused with the out-of-date message.
        Accounts.post("player/logOut", "account", phone, "sign", BackendServer.sign("logOut", LocalDate.now()));
        type(again, R.id.et_mine_doctor, "Dr. Gao");
        save(again);
        Backend.await(() -> again.getString(R.string.out_of_date).equals(toast()));
        assertFalse(again.isFinishing());
        assertEquals("Dr. Zhang", u.checkDoctor);
    }

    @Test
    public void avatarNeedsThePermissionsAndACompletedCrop() throws Exception {
        user("13800001204");
        PersonInfoActivity p = screen(PersonInfoActivity.class);
        // Drains the for-result starts queued by the sign-in, so the later reads see only what the
        // avatar flow starts.
        while (shadowOf(p).getNextStartedActivityForResult() != null) {
            // the screens the sign-in opened
        }
        p.findViewById(R.id.mine_headimg).performClick();
        Ui.byText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), p.getString(R.string.photo)).performClick();
        // Consumes the intent of the system's permission request, so the next read after the
        // refusal must find nothing.
        shadowOf(p).getNextStartedActivityForResult(); // the system's permission request
        String[] asked = shadowOf(p).getLastRequestedPermission().requestedPermissions;
        // One denied permission out of three is enough to refuse: the toast appears and no camera
        // or album is started.
        p.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED,
                PackageManager.PERMISSION_GRANTED});
        assertEquals(p.getString(R.string.permission_deni), toast());
        assertNull(shadowOf(p).getNextStartedActivityForResult());

        // With all three granted up front, the later taps go straight to the album or the camera
        // without a request.
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        p.findViewById(R.id.mine_headimg).performClick();
        Ui.byText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), p.getString(R.string.album)).performClick();
        assertEquals(Intent.ACTION_PICK, shadowOf(p).getNextStartedActivityForResult().intent.getAction());
        p.findViewById(R.id.mine_headimg).performClick();
        Ui.byText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), p.getString(R.string.btn_cancel)).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        p.findViewById(R.id.mine_headimg).performClick();
        Ui.byText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), p.getString(R.string.photo)).performClick();
        Intent camera = shadowOf(p).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        shadowOf(p).receiveResult(camera, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(p).getNextStartedActivityForResult());

        p.findViewById(R.id.mine_headimg).performClick();
        Ui.byText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), p.getString(R.string.photo)).performClick();
        camera = shadowOf(p).getNextStartedActivityForResult().intent;
        // Writes a 64 by 64 PNG to the URI that the capture intent gives in EXTRA_OUTPUT, so the
        // OK result below finds an image and starts the crop.
        ProfileTest.write(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT), ProfileTest.png(64, 64, 0x336699));
        shadowOf(p).receiveResult(camera, Activity.RESULT_OK, null);
        Intent crop = shadowOf(p).getNextStartedActivityForResult().intent;
        // The upload count is taken before the crop is cancelled, so any upload it triggered would
        // raise the count.
        int uploads = store().uploads.size();
        shadowOf(p).receiveResult(crop, Activity.RESULT_CANCELED, null);
        // The sleep and idle give background work time to reach the backend before the counts are
        // compared.
        Thread.sleep(300);
        Accounts.idle();
        assertEquals(uploads, store().uploads.size());
    }

    @Test
    public void hospitalSearchPagesRefreshesAndStartsAgainOnEachSearch() throws Exception {
        String phone = "13800001205";
        Store.User u = user(phone);
        // Twenty-five matching hospitals make one full page of 20 and a second page of 5.
        for (int i = 1; i <= 25; i++) {
            Accounts.post("common/addHospital", "userId", "" + u.userId, "token", u.token, "hospitalname", "Paging Hospital " + i);
        }
        MineSearchAreaActivity search = open(MineSearchAreaActivity.class, new Intent(app(), MineSearchAreaActivity.class));
        RecyclerView rv = search.findViewById(R.id.mine_search_rv);
        search(search, "Paging Hospital");
        Backend.await(() -> rv.getAdapter().getItemCount() == 20 && rows(search).get(0).equals("Paging Hospital 1"));
        rv.scrollToPosition(19);
        frames();
        // Dragging up at the last row loads the next page, so the list grows from 20 to 25.
        drag(rv, -100);
        Backend.await(() -> rv.getAdapter().getItemCount() == 25);

        rv.scrollToPosition(0);
        frames();
        // Pulling down from the top refreshes from page one, which drops the list back to 20.
        drag(rv, rv.getHeight() / 3f);
        Backend.await(() -> rv.getAdapter().getItemCount() == 20);

        rv.scrollToPosition(19);
        frames();
        drag(rv, -100);
        Backend.await(() -> rv.getAdapter().getItemCount() == 25);
        search(search, "Paging Hospital 2");
        // A new search starts again from page one: "Paging Hospital 2" matches 2 and 20 to 25,
        // seven rows.
        Backend.await(() -> rv.getAdapter().getItemCount() == 7);

        search.findViewById(R.id.iv_mine_cancel).performClick();
        assertEquals("", text(search, R.id.et_mine_search));
        // Clearing the query brings back the unfiltered list, where hospitals of other names
        // appear.
        Backend.await(() -> rows(search).contains("Peking Union Medical College Hospital"));
        assertEquals("", text(search, R.id.tv_mine_add_hospital));
        search.findViewById(R.id.ll_add_hospital).performClick();
        // With an empty query the add label is empty, and tapping add does not close the search.
        assertFalse(search.isFinishing());
    }

    /** A failed pull to refresh ends, so a second pull shows the list again; a row recycled for an unnamed hospital is empty. */
    @Test
    public void hospitalSearchPullsAgainAfterAFailureAndShowsNoStaleName() throws Exception {
        String phone = "13800001207";
        Store.User u = user(phone);
        Accounts.post("common/addHospital", "userId", "" + u.userId, "token", u.token, "hospitalname", "Retry Hospital A");
        MineSearchAreaActivity search = open(MineSearchAreaActivity.class, new Intent(app(), MineSearchAreaActivity.class));
        RecyclerView rv = search.findViewById(R.id.mine_search_rv);
        search(search, "Retry Hospital");
        Backend.await(() -> rows(search).contains("Retry Hospital A"));
        // Logging out on the server makes the next pull fail with the out-of-date toast.
        Accounts.post("player/logOut", "account", phone, "sign", BackendServer.sign("logOut", LocalDate.now()));
        drag(rv, rv.getHeight() / 3f);
        Backend.await(() -> search.getString(R.string.out_of_date).equals(toast()));
        // Signing in again gives a new token; hospital B is added under it, so only a working
        // second pull can show it.
        MineRulesTest.login(phone);
        Store.User again = store().byAccount(phone);
        Accounts.post("common/addHospital", "userId", "" + again.userId, "token", again.token, "hospitalname", "Retry Hospital B");
        drag(rv, rv.getHeight() / 3f);
        Backend.await(() -> rows(search).contains("Retry Hospital B"));

        HospitalListBean.HospitalListB named = new HospitalListBean.HospitalListB(), unnamed = new HospitalListBean.HospitalListB();
        named.setHospitalname("Retry Hospital A");
        MineSearchAreaAdapter adapter = new MineSearchAreaAdapter(search, null, Arrays.asList(named, unnamed));
        ViewHolder holder = adapter.onCreateViewHolder(rv, 0);
        adapter.onBindViewHolder(holder, 0);
        // The same holder is bound first to a named hospital and then to one with no name. Its
        // text must then be empty rather than the earlier name.
        adapter.onBindViewHolder(holder, 1);
        assertEquals("", ((TextView) holder.getView(R.id.tv_mine_hospital_name)).getText().toString());
    }

    @Test
    public void phoneChangeRefusesBadNumbersAndWrongCodesAndCountsDown() throws Exception {
        user("13800001206");
        String number = "13800001296";
        MineModifyTelActivity tel = open(MineModifyTelActivity.class, new Intent(app(), MineModifyTelActivity.class));
        View get = tel.findViewById(R.id.tv_receive_code);
        // Ten digits are refused with the same toast by both the code button and submit, and the
        // code button stays enabled.
        type(tel, R.id.et_mine_modify_phone_num, "1380000129");
        get.performClick();
        assertEquals(tel.getString(R.string.please_edit_phone_true), toast());
        tel.findViewById(R.id.submit).performClick();
        assertEquals(tel.getString(R.string.please_edit_phone_true), toast());
        assertTrue(get.isEnabled());

        type(tel, R.id.et_mine_modify_phone_num, number);
        get.performClick();
        Backend.await(() -> !get.isEnabled());
        // The countdown starts at 60 s. After 57 s it is still running; after 61 s in all it has
        // ended, the button is enabled again and shows its first label.
        assertEquals("Resend in 60s", text(tel, R.id.tv_receive_code));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(57));
        assertFalse(get.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(get.isEnabled());
        assertEquals(tel.getString(R.string.btn_get_code), text(tel, R.id.tv_receive_code));

        String code = store().lastCode(number);
        // Picks a code that surely differs from the one sent: 1111 when the real code is 0000,
        // otherwise 0000.
        type(tel, R.id.et_mine_modify_phone_code, code.equals("0000") ? "1111" : "0000");
        tel.findViewById(R.id.submit).performClick();
        Backend.await(() -> "Wrong verification code".equals(toast()));
        assertFalse(tel.isFinishing());
        // A wrong code leaves the number out of the store's verified set, and the screen stays
        // open.
        assertFalse(store().verified.contains(number));
    }
}
