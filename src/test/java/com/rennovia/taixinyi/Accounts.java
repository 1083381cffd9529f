package com.rennovia.taixinyi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.rennovia.taixinyi.ui.discover.ui.activity.ChildBirthDataActivity;
import com.rennovia.taixinyi.ui.discover.ui.activity.RishSelfTeskActivity;
import com.rennovia.taixinyi.ui.discover.util.CodeUtils;
import com.rennovia.taixinyi.ui.home.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;

/** Signs a user in the way the app does it, from its start, against the backend stand-in. */
public final class Accounts {

    /** The backend stand-in, started before any app class reads its address. */
    public static final String SERVER = Backend.SERVER.baseUrl();

    private Accounts() {
    }

    /** The next screen of the app started (from any screen; permission requests skipped), or null. */
    public static Intent next() {
        Intent next;
        do {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (next != null && next.getComponent() == null);
        return next;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** On the sign-in screen: types the number, answers the picture code and returns the SMS code the server sent. */
    public static String askCode(Activity login, String phone) {
        EditText edit = login.findViewById(R.id.editPhone);
        shadowOf(login).setCurrentFocus(edit);
        edit.setText(phone);
        login.findViewById(R.id.tvCode).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.editCode)).setText(CodeUtils.getInstance().getCode());
        Backend.await(() -> Backend.SERVER.store().lastCode(phone) != null);
        return Backend.SERVER.store().lastCode(phone);
    }

    /** Starts the app and signs the number in; returns the screen the sign-in opens next. */
    public static Intent logIn(String phone) throws Exception {
        Activity login = AppStart.launch();
        ((EditText) login.findViewById(R.id.editPassword)).setText(askCode(login, phone));
        Ui.byText(login, R.string.sign_in_login).performClick();
        Backend.await(login::isFinishing);
        return next();
    }

    /** Posts form fields to the backend stand-in, as another device of the user would; returns its reply. */
    public static String post(String path, String... fields) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < fields.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(SERVER + path).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** Picks a day in the date dialog the screen shows. */
    public static void pickDate(LocalDate day) {
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * A new user: signs in, gives the due date and reaches the self-test; the next start of the app opens the
     * home screen, which this returns.
     */
    public static MainActivity signIn(String phone) throws Exception {
        Activity birth = open(ChildBirthDataActivity.class, logIn(phone));
        birth.findViewById(R.id.tvChildBirth).performClick();
        pickDate(LocalDate.now().plusDays(100));
        Ui.byText(birth, R.string.btn_sure).performClick();
        Backend.await(birth::isFinishing);
        open(RishSelfTeskActivity.class, next());
        AppStart.launch();
        return open(MainActivity.class, next());
    }
}
