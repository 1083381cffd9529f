/*
 * Robolectric tests that drive the Mine tab's screens from a signed-in main screen and check what
 * each one leaves behind. fromMine signs a fresh account in, switches to tab 2, clicks a row,
 * checks that the next started Intent targets the expected screen and builds that screen. opened
 * does the same for screens that start only after a backend reply. The tests then check results
 * through the backend's Store (Backend.SERVER), toasts, dialogs, files on disk and shared
 * preferences. Each test signs in with its own phone number, so stored rows and sessions from one
 * test do not mix with another's.
 */
package com.rennovia.taixinyi;

import static com.rennovia.taixinyi.Accounts.idle;
import static com.rennovia.taixinyi.Accounts.next;
import static com.rennovia.taixinyi.Accounts.open;
import static com.rennovia.taixinyi.HomeTest.message;
import static com.rennovia.taixinyi.HomeTest.tab;
import static com.rennovia.taixinyi.HomeTest.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ToggleButton;

import com.rennovia.taixinyi.server.Store;
import com.rennovia.taixinyi.ui.bluetooth.MyWebActivity;
import com.rennovia.taixinyi.ui.bluetooth.ShareprefenceUtil;
import com.rennovia.taixinyi.ui.discover.ui.activity.LoginActivity;
import com.rennovia.taixinyi.ui.home.MainActivity;
import com.rennovia.taixinyi.ui.mine.ui.activity.AboutUsActivity;
import com.rennovia.taixinyi.ui.mine.ui.activity.HelpAndFeedbackActivity;
import com.rennovia.taixinyi.ui.mine.ui.activity.MessageSettingActivity;
import com.rennovia.taixinyi.ui.mine.ui.activity.MineFeedbackActivity;
import com.rennovia.taixinyi.ui.mine.ui.activity.MyServiceActivity;
import com.rennovia.taixinyi.ui.mine.ui.activity.MyServiceDetailsActivity;
import com.rennovia.taixinyi.ui.mine.ui.activity.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.Map;

/** The Mine tab's screens: help and feedback, my services, settings, message settings, about us. */
@RunWith(RobolectricTestRunner.class)
public class MineTest {

    /** Signs a new user in and opens the screen that the Mine tab's row opens. */
    static <T extends Activity> T fromMine(String phone, int row, Class<T> screen) throws Exception {
        MainActivity main = Accounts.signIn(phone);
        tab(main, 2);
        main.findViewById(row).performClick();
        Intent intent = next();
        // The target class is checked before the screen is built, so a wrong row fails here with
        // both class names instead of later on a missing view.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return open(screen, intent);
    }

    /** The screen started next (after a reply, when it waits for one), built. */
    static <T extends Activity> T opened(Class<T> screen) {
        // A one-element array holds the Intent because the lambda below cannot assign a local
        // variable; it keeps the first non-null Intent that next() returns.
        Intent[] started = new Intent[1];
        Backend.await(() -> (started[0] = next()) != null);
        Intent intent = started[0];
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return open(screen, intent);
    }

    /** The list row showing the text. */
    static View row(Activity screen, String text) {
        // The text view's parent is returned because the click is handled by the whole row, not by
        // the label inside it.
        return (View) Ui.byText(screen.getWindow().getDecorView(), text).getParent();
    }

    static int rows(Activity screen, int list) {
        // Counts the adapter's items, not the child views, so rows that are loaded but scrolled
        // off screen still count.
        return ((RecyclerView) screen.findViewById(list)).getAdapter().getItemCount();
    }

    @Test
    public void helpTopicOpensItsPage() throws Exception {
        HelpAndFeedbackActivity help = fromMine("13800001201", R.id.rl_feedback, HelpAndFeedbackActivity.class);
        // The help list fills from the backend, so the test waits for both topics before it looks
        // one up by its text.
        Backend.await(() -> rows(help, R.id.mine_help_and_feedback_rv) == 2);
        idle();
        row(help, "Can't find the heartbeat").performClick();
        MyWebActivity page = opened(MyWebActivity.class);
        assertEquals("Can't find the heartbeat", text(page, R.id.tv_title));
        // The WebView's last URL is fetched for real, and the page body must contain the help
        // text, so both the link and the served page are checked.
        String url = shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl();
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new String(in.readAllBytes(), "UTF-8").contains("move the probe slowly"));
        }
    }

    @Test
    public void feedbackIsStoredAndClosesHelp() throws Exception {
        String phone = "13800001202";
        HelpAndFeedbackActivity help = fromMine(phone, R.id.rl_feedback, HelpAndFeedbackActivity.class);
        help.findViewById(R.id.mine_ll_feed_back).performClick();
        Intent request = next();
        // The Intent is kept in request because the feedback screen's result is later handed back
        // to the help screen against that same request.
        MineFeedbackActivity feedback = open(MineFeedbackActivity.class, request);
        ((EditText) feedback.findViewById(R.id.et_mine_feedback_content)).setText("  The trace froze once  ");
        ((EditText) feedback.findViewById(R.id.et_mine_feedback_phone)).setText("13912345678");
        feedback.findViewById(R.id.mine_feedback_submit).performClick();
        Backend.await(feedback::isFinishing);
        assertEquals(feedback.getString(R.string.commit_success), ShadowToast.getTextOfLatestToast());
        // Robolectric does not pass results between activities by itself, so the feedback screen's
        // result code is given to the help screen by hand; the help screen finishing shows that it
        // acts on that result.
        shadowOf(help).receiveResult(request, shadowOf(feedback).getResultCode(), null);
        assertTrue(help.isFinishing());
        // The last feedback row in the store is the one just sent; its leading and trailing spaces
        // must be gone, and it must carry the account's userId as a string.
        Map<String, String> row = Backend.SERVER.store().feedback.get(Backend.SERVER.store().feedback.size() - 1);
        assertEquals("" + Backend.SERVER.store().byAccount(phone).userId, row.get("userId"));
        assertEquals("The trace froze once", row.get("content"));
        assertEquals("13912345678", row.get("phone"));
    }

    @Test
    public void servicesPageUpToTheTotalAndOpenTheirDetails() throws Exception {
        MyServiceActivity services = fromMine("13800001203", R.id.rl_my_service, MyServiceActivity.class);
        RecyclerView list = services.findViewById(R.id.rv_mine_service_list);
        // The first page holds 10 rows; scrolling to the end loads the other 2 of the 12 in total,
        // and a further scroll only shows the no-more-data toast.
        Backend.await(() -> rows(services, R.id.rv_mine_service_list) == 10);
        scrollToEnd(list);
        Backend.await(() -> rows(services, R.id.rv_mine_service_list) == 12);
        scrollToEnd(list);
        assertEquals(services.getString(R.string.have_no_more_data), ShadowToast.getTextOfLatestToast());
        // A refresh drops back to the first page of 10, and paging must again reach 12, so a
        // refresh resets the page count instead of appending.
        services.onRefresh();
        Backend.await(() -> rows(services, R.id.rv_mine_service_list) == 10);
        scrollToEnd(list);
        Backend.await(() -> rows(services, R.id.rv_mine_service_list) == 12);
        idle();
        row(services, "Online reading by a doctor").performClick();
        MyServiceDetailsActivity details = opened(MyServiceDetailsActivity.class);
        assertEquals("Online reading by a doctor", text(details, R.id.tv_title));
    }

    @Test
    public void settingsUpdateClearCacheCallAndLogOut() throws Exception {
        String phone = "13800001204";
        SettingActivity settings = fromMine(phone, R.id.right_iv, SettingActivity.class);
        // The main screen is captured before logout so that the test can later check that logout
        // finishes it as well.
        MainActivity main = MainActivity.instances;
        assertEquals("V1.0", text(settings, R.id.tv_version));
        settings.findViewById(R.id.mine_firmware_update).performClick();
        assertEquals(settings.getString(R.string.have_no_update), ShadowToast.getTextOfLatestToast());

        // version check: 1.0 may still be used, 1.2.0 is offered
        settings.findViewById(R.id.mine_version_info).performClick();
        // ProgressDialog is a subclass of AlertDialog, so the test excludes it to wait past the
        // checking spinner for the dialog that shows the update notes.
        Backend.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        assertEquals("1. Clearer reports\n2. Bug fixes", message());
        AlertDialog update = (AlertDialog) ShadowDialog.getLatestDialog();
        // A visible negative button means the update can be declined; the positive button starts
        // the download.
        assertTrue(update.getButton(DialogInterface.BUTTON_NEGATIVE).isShown());
        update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        File apk = new File(Environment.getExternalStorageDirectory(), "AppUpdate/" + settings.getString(R.string.app_name) + ".apk");
        byte[] served;
        try (InputStream in = new URL(Accounts.SERVER + "files/taixinyi-1.2.0.apk").openStream()) {
            served = in.readAllBytes();
        }
        // The test waits until the file on external storage reaches the served length and then
        // compares every byte, which catches a truncated download.
        Backend.await(() -> apk.length() == served.length);
        assertArrayEquals(served, Files.readAllBytes(apk.toPath()));

        // clear cache: both cache folders emptied two seconds after the confirmation
        Files.write(new File(settings.getCacheDir(), "pic.jpg").toPath(), new byte[4096]);
        File sub = new File(settings.getExternalCacheDir(), "glide");
        sub.mkdirs();
        Files.write(new File(sub, "a.bin").toPath(), new byte[1024]);
        // 4096 bytes in the internal cache plus 1024 in the external glide folder give at least
        // 5120 bytes before clearing.
        assertTrue(size(settings.getCacheDir()) + size(settings.getExternalCacheDir()) >= 5120);
        settings.findViewById(R.id.mine_clear_data).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.layout_dialog_ok).performClick();
        assertEquals(settings.getString(R.string.clearing), ShadowToast.getTextOfLatestToast());
        // The clearing is delayed, so the main looper's clock is moved on two seconds; after that
        // the done toast shows and both folders total 0 bytes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(settings.getString(R.string.toast_clear_over), ShadowToast.getTextOfLatestToast());
        assertEquals(0, size(settings.getCacheDir()) + size(settings.getExternalCacheDir()));

        // call us: the call is placed once the user allows phone calls
        shadowOf(settings.getApplication()).clearNextStartedActivities();
        settings.findViewById(R.id.mine_contract_us).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.layout_dialog_ok).performClick();
        assertArrayEquals(new String[]{Manifest.permission.CALL_PHONE}, shadowOf(settings).getLastRequestedPermission().requestedPermissions);
        // Robolectric records the permission request as a started activity with this action; the
        // null that follows shows that no call was placed before the user answered.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(settings).getNextStartedActivity().getAction());
        assertEquals(null, shadowOf(settings).getNextStartedActivity());
        shadowOf(settings.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // The test passes the grant to the screen itself, using the request code of the last
        // request, because Robolectric does not return the answer on its own.
        settings.onRequestPermissionsResult(shadowOf(settings).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent call = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The dialled number must be the one shown on the settings screen.
        assertEquals("tel:" + text(settings, R.id.tv_service_tel), call.getDataString());

        // log out: the server ends the session, the stored login and device go, the sign-in screen opens
        ShareprefenceUtil.setMacId(settings, "AA:BB:CC:DD:EE:FF");
        settings.findViewById(R.id.login_out).performClick();
        Backend.await(settings::isFinishing);
        assertEquals(settings.getString(R.string.login_out_success), ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
        assertTrue(main.isFinishing());
        assertEquals(null, Backend.SERVER.store().byAccount(phone).token);
        // Logout leaves LOGININFO in the XIYA preferences as an empty string, not absent; the null
        // default would show if the key were removed instead.
        assertEquals("", settings.getSharedPreferences("XIYA", 0).getString("LOGININFO", null));
        assertEquals("", ShareprefenceUtil.getMacId(settings));
    }

    static long size(File f) {
        // A file counts its own length. A folder counts 0 itself plus the sizes of its children,
        // found by recursion. A missing path counts 0, since isFile is false and listFiles returns
        // null.
        long n = f.isFile() ? f.length() : 0;
        File[] children = f.listFiles();
        // listFiles returns null for plain files and unreadable folders, so the null check comes
        // first in the loop condition.
        for (int i = 0; children != null && i < children.length; i++) {
            n += size(children[i]);
        }
        return n;
    }

    @Test
    public void messageSettingsAreKept() throws Exception {
        SettingActivity settings = fromMine("13800001205", R.id.right_iv, SettingActivity.class);
        settings.findViewById(R.id.mine_setting_msg).performClick();
        Intent intent = next();
        MessageSettingActivity first = open(MessageSettingActivity.class, intent);
        int[] toggles = {R.id.mine_toggle_receiver, R.id.mine_toggle_sound, R.id.mine_toggle_vibration};
        // Each toggle is clicked once, from unchecked to checked.
        for (int id : toggles) {
            first.findViewById(id).performClick();
        }
        // Building a new screen from the same Intent shows only what was saved, because the first
        // screen's views are not reused.
        MessageSettingActivity again = open(MessageSettingActivity.class, intent);
        for (int id : toggles) {
            assertTrue(((ToggleButton) again.findViewById(id)).isChecked());
        }
        // no new messages: no sound or vibration either
        again.findViewById(R.id.mine_toggle_receiver).performClick();
        assertFalse(((ToggleButton) again.findViewById(R.id.mine_toggle_sound)).isChecked());
        MessageSettingActivity third = open(MessageSettingActivity.class, intent);
        for (int id : toggles) {
            assertFalse(((ToggleButton) third.findViewById(id)).isChecked());
        }
    }

    @Test
    public void aboutUsDialsOpensTheSiteAndSkipsHome() throws Exception {
        AboutUsActivity about = fromMine("13800001206", R.id.rl_about_us, AboutUsActivity.class);
        // Without the tag extra the top-right button stays hidden.
        assertFalse(about.findViewById(R.id.right_tv).isShown());
        View contact = about.findViewById(R.id.ll_mine_contract_us);
        contact.performClick();
        Intent dial = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The lookup's result is unused; the lookup itself is the check that the contact row shows
        // the number that was dialled.
        Ui.byText(contact, dial.getData().getSchemeSpecificPart());
        about.findViewById(R.id.tvNetAddress).performClick();
        Intent site = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertEquals("http://" + text(about, R.id.tvNetAddress), site.getDataString());

        // With tag set to "1" the button shows, and clicking it goes home with
        // FLAG_ACTIVITY_CLEAR_TOP while this screen finishes.
        AboutUsActivity tagged = open(AboutUsActivity.class, new Intent(about, AboutUsActivity.class).putExtra("tag", "1"));
        assertTrue(tagged.findViewById(R.id.right_tv).isShown());
        tagged.findViewById(R.id.right_tv).performClick();
        Intent home = next();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
        assertTrue(tagged.isFinishing());
    }

    /** Scrolls the list to its end, as a fling would, and lets it settle. */
    static void scrollToEnd(RecyclerView list) {
        // 100000 pixels is far beyond any list here, so the scroll always reaches the last row.
        list.smoothScrollBy(0, 100000);
        // The three seconds on the main looper's clock let the smooth scroll run its course and
        // let any load-more it starts get under way.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }
}
