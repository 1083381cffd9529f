/*
 * Drives the profile screens end to end under Robolectric against the in-process test backend,
 * then checks the user record that the backend's store ends up with. Each test signs in with its
 * own phone number, so records from different tests do not collide in the shared store. A screen
 * is reached by clicking, then opening the intent that the click started. Background replies are
 * waited for with Backend.await, while the main looper is advanced by idle or by frames for
 * delayed UI work. Helpers type text, pick rows in NumberPicker dialogs and read the hospital
 * search rows. They also play the camera and crop apps by writing PNG bytes into the files their
 * intents name.
 */
package com.rennovia.taixinyi;

import static com.rennovia.taixinyi.Accounts.idle;
import static com.rennovia.taixinyi.Accounts.next;
import static com.rennovia.taixinyi.Accounts.open;
import static com.rennovia.taixinyi.HomeTest.tab;
import static com.rennovia.taixinyi.HomeTest.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.rennovia.taixinyi.server.Store;
import com.rennovia.taixinyi.ui.bluetooth.UserInfoActivity;
import com.rennovia.taixinyi.ui.home.MainActivity;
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
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/** The profile: edit and save, the avatar, completing it before a monitoring, the hospital and the phone number. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /**
     * The file provider keeps its roots in a static cache, while each test has its own storage folders:
     * the avatar tests start and end with it empty.
     */
    @Before
    @After
    public void forgetFileProviderRoots() throws Exception {
        // getDeclaredField throws NoSuchFieldException if FileProvider has no field of this name,
        // which would fail every test here at setup; the field is static, hence get(null).
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    static Store store() {
        return Backend.SERVER.store();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Opens the profile from the Mine tab and waits for its fields. */
    static PersonInfoActivity profile(MainActivity main) {
        // Tab index 2 is the Mine tab, whose edit icon opens the profile.
        tab(main, 2);
        main.findViewById(R.id.iv_mine_modify).performClick();
        PersonInfoActivity p = open(PersonInfoActivity.class, next());
        // A non-empty phone field is taken as the sign that the profile has loaded; the tests read
        // and type into the fields only after this.
        Backend.await(() -> !text(p, R.id.mine_tel).isEmpty());
        return p;
    }

    static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    /**
     * Walks the view tree depth first, parents before children, so matches come out in tree order;
     * a matching ViewGroup is added and its children are still searched.
     */
    static void collect(View v, Class<?> type, List<View> into) {
        if (type.isInstance(v)) into.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), type, into);
        }
    }

    /** Opens the region row's two-level picker and picks the province and city at these rows. */
    static void pickRegion(Activity a, int province, int city) {
        a.findViewById(R.id.tv_mine_address).performClick();
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        List<View> pickers = new ArrayList<>();
        collect(d.getWindow().getDecorView(), NumberPicker.class, pickers);
        // The first picker found is used as the province wheel and the second as the city wheel.
        NumberPicker p1 = (NumberPicker) pickers.get(0), p2 = (NumberPicker) pickers.get(1);
        int old = p1.getValue();
        p1.setValue(province);
        // NumberPicker.setValue does not call the value-change listener, so it is called by hand
        // with the old and new rows, letting the dialog react to the new province before the city
        // row is set.
        shadowOf(p1).getOnValueChangeListener().onValueChange(p1, old, province);
        p2.setValue(city);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the positive button posted to the main looper, so the picked region is
        // shown on return.
        idle();
    }

    /** Lets the dashboard's requests (profile, self-test state) answer. */
    static void settle() throws InterruptedException {
        // About two seconds of real time in 40 rounds of 50 ms, each draining the main looper, so
        // replies arriving on other threads get delivered to the screen.
        for (int i = 0; i < 40; i++) {
            idle();
            Thread.sleep(50);
        }
    }

    static void frames() {
        // Moves the paused main looper's clock 100 ms ahead, running posted and delayed work such
        // as RecyclerView layout and image loading.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The hospital rows the search screen shows. */
    static List<String> rows(Activity search) {
        frames();
        RecyclerView rv = search.findViewById(R.id.mine_search_rv);
        List<String> l = new ArrayList<>();
        // Reads only the attached children, that is the rows laid out now, not every adapter item.
        for (int i = 0; i < rv.getChildCount(); i++) {
            l.add(((TextView) rv.getChildAt(i).findViewById(R.id.tv_mine_hospital_name)).getText().toString());
        }
        return l;
    }

    static void search(Activity search, String name) {
        EditText et = search.findViewById(R.id.et_mine_search);
        et.setText(name);
        // Fires the keyboard's search action on the field, as pressing search on the keyboard
        // would.
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    static View row(Activity search, String name) {
        frames();
        // Ui.byText finds the TextView holding the name; its parent is taken as the row that
        // reacts to clicks.
        return (View) Ui.byText(search.findViewById(R.id.mine_search_rv), name).getParent();
    }

    static byte[] png(int w, int h, int rgb) throws Exception {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        // Every pixel gets the same colour, so calls with different sizes or colours give
        // different bytes, which uploaded can tell apart.
        for (int x = 0; x < w; x++) for (int y = 0; y < h; y++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** The file behind a uri of the app's file provider (as the camera or the crop screen would open it). */
    static File file(Uri uri) {
        // Only uris under the provider's external_files root are accepted.
        assertEquals("external_files", uri.getPathSegments().get(0));
        // substring(16) drops the leading "/external_files/" (1 + 14 + 1 characters), so a path
        // "/external_files/a/b.png" maps to a/b.png under the app's external files folder.
        return new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), uri.getPath().substring(16));
    }

    static void write(Uri uri, byte[] data) throws Exception {
        Files.write(file(uri).toPath(), data);
    }

    static String uploaded(byte[] data) {
        // Holds the store's lock while walking its uploads map, so the walk does not interleave
        // with code that locks the same store.
        synchronized (store()) {
            for (Map.Entry<String, byte[]> e : store().uploads.entrySet()) {
                // Arrays.equals compares contents, so an upload matches when its bytes equal data;
                // the first matching key is returned, or null when none matches.
                if (java.util.Arrays.equals(e.getValue(), data)) return e.getKey();
            }
        }
        return null;
    }

    @Test
    public void profileIsLoadedEditedAndSaved() throws Exception {
        String phone = "13800001101";
        MainActivity main = Accounts.signIn(phone);
        PersonInfoActivity p = profile(main);
        // The loaded profile shows the number the user signed in with.
        assertEquals(phone, text(p, R.id.mine_tel));
        type(p, R.id.et_mine_name, "Zhou Min");
        p.findViewById(R.id.tv_mine_born_date).performClick();
        Accounts.pickDate(LocalDate.of(1995, 3, 15));
        // The due date is taken relative to today, so it stays in the future whenever the test
        // runs.
        LocalDate due = LocalDate.now().plusDays(90);
        p.findViewById(R.id.tv_mine_almost_born_date).performClick();
        Accounts.pickDate(due);
        // Province row 2 and city row 1: the field shows province and city joined with no
        // separator, while the saved city keeps a comma between them.
        pickRegion(p, 2, 1);
        assertEquals("广东省深圳市", text(p, R.id.tv_mine_address));
        type(p, R.id.et_mine_address, "1 Park Road");
        type(p, R.id.et_mine_relation_name, "Zhou Wei");
        type(p, R.id.et_mine_relation_tel, "13900001101");
        type(p, R.id.et_mine_doctor, "Dr. Li");
        // The title bar's right text saves the profile; the test waits for the screen to finish
        // before it reads the store.
        p.findViewById(R.id.right_tv).performClick();
        Backend.await(p::isFinishing);

        assertEquals(p.getString(R.string.toast_save_success), toast());
        Store.User u = store().byAccount(phone);
        assertEquals("Zhou Min", u.name);
        assertEquals("1995-03-15", u.birthday);
        assertEquals(due.toString(), u.expdate);
        assertEquals("广东省,深圳市", u.city);
        assertEquals("1 Park Road", u.address);
        assertEquals("Zhou Wei", u.relation);
        assertEquals("13900001101", u.relationTel);
        assertEquals("Dr. Li", u.checkDoctor);
        // The Mine tab shows the saved name once the profile screen has closed.
        assertEquals("Zhou Min", text(main, R.id.tv_mine_fragment_name));
    }

    @Test
    public void avatarIsTakenCroppedUploadedAndSaved() throws Exception {
        String phone = "13800001102";
        PersonInfoActivity p = profile(Accounts.signIn(phone));
        // Camera and storage permissions are granted up front, so the photo flow does not stop at
        // a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        p.findViewById(R.id.mine_headimg).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        Ui.byText(menu.getWindow().getDecorView(), p.getString(R.string.photo)).performClick();
        // Picking the photo entry closes the avatar menu.
        assertFalse(menu.isShowing());

        Intent camera = shadowOf(p).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        byte[] photo = png(640, 480, 0x3366cc);
        // Writes the photo into the file the camera intent named as EXTRA_OUTPUT, as a camera app
        // would, before reporting RESULT_OK.
        write(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT), photo);
        shadowOf(p).receiveResult(camera, Activity.RESULT_OK, null);

        Intent crop = shadowOf(p).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop request's input is the very file the camera wrote.
        assertArrayEquals(photo, Files.readAllBytes(file(crop.getData()).toPath()));
        byte[] cropped = png(300, 300, 0xcc3366);
        write(crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT), cropped);
        // The crop result carries an empty Intent rather than null.
        shadowOf(p).receiveResult(crop, Activity.RESULT_OK, new Intent());
        // Waits for an upload whose bytes equal the cropped picture; its key, prefixed with
        // "files/", is the avatar path the save must store.
        Backend.await(() -> uploaded(cropped) != null);
        String file = "files/" + uploaded(cropped);
        ImageView avatar = p.findViewById(R.id.mine_headimg);
        // Glide shows the uploaded picture cropped to the view (the default head is smaller)
        Backend.await(() -> {
            frames();
            return avatar.getDrawable() instanceof RoundedBitmapDrawable
                    && ((RoundedBitmapDrawable) avatar.getDrawable()).getBitmap().getWidth() == avatar.getWidth();
        });

        type(p, R.id.et_mine_name, "Qian Li");
        p.findViewById(R.id.right_tv).performClick();
        Backend.await(p::isFinishing);
        // Saving the profile also saves the uploaded avatar path on the user.
        assertEquals(file, store().byAccount(phone).touxiang);
    }

    /** Monitoring asks a user with an incomplete profile to complete it first, then goes on. */
    @Test
    public void profileIsCompletedBeforeMonitoring() throws Exception {
        String phone = "13800001103";
        Accounts.signIn(phone);
        // Changes the stored record before the app is launched again, so the fresh MainActivity
        // works from the changed user.
        store().byAccount(phone).score = 0;
        AppStart.launch();
        MainActivity main = open(MainActivity.class, next());
        Backend.await(() -> text(main, R.id.tv_code).equals("--"));
        settle();
        // With the profile incomplete, the monitoring button toasts and opens UserInfoActivity
        // instead.
        main.findViewById(R.id.btn_jc).performClick();
        assertEquals(main.getString(R.string.please_complete_userinfo), toast());
        // Kept so that the same intent can later return its result to MainActivity.
        Intent intent = next();
        UserInfoActivity info = open(UserInfoActivity.class, intent);
        // Waits until the latest dialog is no longer showing before filling the form.
        Backend.await(() -> !ShadowDialog.getLatestDialog().isShowing());

        type(info, R.id.et_mine_name, "Sun Yue");
        info.findViewById(R.id.tv_mine_born_date).performClick();
        Accounts.pickDate(LocalDate.of(1993, 11, 20));
        // Province row 2 and city row 0; the city picked here reaches the hospital search as its
        // "city" extra.
        pickRegion(info, 2, 0);
        info.findViewById(R.id.tv_mine_hospital).performClick();
        Intent find = next();
        assertEquals("广州市", find.getStringExtra("city"));
        Activity search = open(MineSearchAreaActivity.class, find);
        String hospital = "Guangzhou Women and Children's Medical Center";
        Backend.await(() -> rows(search).contains(hospital));
        // The search lists only hospitals of the picked city.
        assertFalse(rows(search).contains("Shanghai First Maternity and Infant Hospital"));
        row(search, hospital).performClick();
        // Clicking a row finishes the search at once and hands the name back to the form.
        assertTrue(search.isFinishing());
        assertEquals(hospital, text(info, R.id.tv_mine_hospital));
        type(info, R.id.et_mine_doctor, "Dr. Wang");
        type(info, R.id.et_mine_relation_tel, "13900001103");
        info.findViewById(R.id.right_tv).performClick();
        Backend.await(info::isFinishing);

        Store.User u = store().byAccount(phone);
        assertEquals("Sun Yue", u.name);
        assertEquals("1993-11-20", u.birthday);
        assertEquals("广东省,广州市", u.city);
        assertEquals(4, u.hospitalid);
        assertEquals("Dr. Wang", u.checkDoctor);
        assertEquals("13900001103", u.relationTel);
        // isPerfect of 1 marks the saved profile as complete.
        assertEquals(1, u.isPerfect());

        // Delivers the form's result to MainActivity as canceled, then settles so the dashboard
        // reloads the profile.
        shadowOf(main).receiveResult(intent, Activity.RESULT_CANCELED, null);
        settle();
        // Cleared so the check below sees only a toast from the second click.
        ShadowToast.reset();
        main.findViewById(R.id.btn_jc).performClick();
        assertNotEquals(main.getString(R.string.please_complete_userinfo), toast());
        Intent then = next();
        // The second click opens anything but UserInfoActivity, or nothing at all.
        assertTrue(then == null || !UserInfoActivity.class.getName().equals(then.getComponent().getClassName()));
    }

    @Test
    public void hospitalIsSearchedOrAddedFromTheProfile() throws Exception {
        String phone = "13800001104";
        PersonInfoActivity p = profile(Accounts.signIn(phone));
        p.findViewById(R.id.tv_mine_hospital).performClick();
        Activity search = open(MineSearchAreaActivity.class, next());
        Backend.await(() -> rows(search).contains("Peking Union Medical College Hospital"));
        search(search, "Maternity");
        // Searching "Maternity" narrows the list to exactly two rows, in the order the assertion
        // below gives.
        Backend.await(() -> rows(search).size() == 2);
        assertEquals(List.of("Shanghai First Maternity and Infant Hospital", "Demo Maternity Hospital"), rows(search));

        search(search, "Rennovia Family Clinic");
        // A name with no match empties the list and offers the typed name in the add-hospital row.
        Backend.await(() -> rows(search).isEmpty());
        assertEquals("Rennovia Family Clinic", text(search, R.id.tv_mine_add_hospital));
        search.findViewById(R.id.ll_add_hospital).performClick();
        Backend.await(search::isFinishing);
        assertEquals("Rennovia Family Clinic", text(p, R.id.tv_mine_hospital));

        type(p, R.id.et_mine_name, "Li Na");
        p.findViewById(R.id.right_tv).performClick();
        Backend.await(p::isFinishing);
        int id = store().byAccount(phone).hospitalid;
        // The user's saved hospital id must belong to a stored hospital with this name, so adding
        // it created that hospital in the store.
        assertTrue(store().hospitals.stream().anyMatch(h -> h.get("hospitalId").equals(id)
                && h.get("hospitalname").equals("Rennovia Family Clinic")));
        // A fresh profile screen shows the hospital name after loading from the backend.
        PersonInfoActivity again = open(PersonInfoActivity.class, new Intent(p, PersonInfoActivity.class));
        Backend.await(() -> !text(again, R.id.mine_tel).isEmpty());
        assertEquals("Rennovia Family Clinic", text(again, R.id.tv_mine_hospital));
    }

    @Test
    public void phoneIsChangedWithAnSmsCode() throws Exception {
        String phone = "13800001105", number = "13800001195";
        PersonInfoActivity p = profile(Accounts.signIn(phone));
        p.findViewById(R.id.mine_tel).performClick();
        MineModifyTelActivity tel = open(MineModifyTelActivity.class, next());
        type(tel, R.id.et_mine_modify_phone_num, number);
        tel.findViewById(R.id.tv_receive_code).performClick();
        // Waits for the toast saying the code was sent.
        Backend.await(() -> tel.getString(R.string.toast_get_code_success).equals(toast()));
        assertFalse(tel.findViewById(R.id.tv_receive_code).isEnabled());
        // Once a code is sent, the button is disabled and counts down from 60 seconds.
        assertEquals("Resend in 60s", text(tel, R.id.tv_receive_code));
        // lastCode reads the code the backend recorded for the new number, the one an SMS would
        // carry.
        type(tel, R.id.et_mine_modify_phone_code, store().lastCode(number));
        tel.findViewById(R.id.submit).performClick();
        Backend.await(tel::isFinishing);
        assertEquals(number, text(p, R.id.mine_tel));

        type(p, R.id.et_mine_name, "Wu Xin");
        p.findViewById(R.id.right_tv).performClick();
        Backend.await(p::isFinishing);
        Store.User u = store().byAccount(number);
        assertEquals("Wu Xin", u.name);
        assertEquals(number, u.phone);
        // The account moves to the new number: the old one no longer finds a user.
        assertEquals(null, store().byAccount(phone));
    }
}
