/*
 * Tests for the message centre against the server kept in Backend.SERVER. messages signs a new
 * user in, drives MessageActivity through its lifecycle while counting adapter changes, and
 * returns once the two starting notices are shown. rows and column build each adapter row afresh
 * to read its texts, stored reads the user's messages on the server, and started waits for the
 * next screen the app starts. The tests tap rows, switch edit mode on and off, and change the
 * server's store directly to reach cases the UI cannot produce on its own.
 */
package com.rennovia.taixinyi;

import static com.rennovia.taixinyi.DiscoverTest.tapRow;
import static com.rennovia.taixinyi.HomeTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.DataSetObserver;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.rennovia.taixinyi.server.Store;
import com.rennovia.taixinyi.ui.bluetooth.MessageDetail;
import com.rennovia.taixinyi.ui.discover.MessageActivity;
import com.rennovia.taixinyi.ui.discover.ui.activity.PrenatalManualActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The message centre: the list, a message's detail (marked read), selecting and deleting. */
@RunWith(RobolectricTestRunner.class)
public class MessageTest {

    /**
     * Signs a new user in and opens the message centre from the Discover tab; waits for its two notices, loaded both
     * when the screen is made and when it resumes, so that no later answer replaces the rows the test works on.
     */
    static ActivityController<MessageActivity> messages(String phone) throws Exception {
        DiaryTest.home(phone).findViewById(R.id.tv_message).performClick();
        // The intent the Message entry started is passed to buildActivity, so the screen gets the
        // same extras the app gave it.
        ActivityController<MessageActivity> c = Robolectric.buildActivity(MessageActivity.class, Accounts.next()).create();
        int[] loads = new int[1];
        ((ListView) c.get().findViewById(R.id.listView)).getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                loads[0]++;
            }
        });
        c.start().postCreate(null).resume().visible();
        // Both conditions are needed: at least two loads must be done, so no later answer can
        // replace the rows the test then works with, and the titles must be the expected ones.
        Backend.await(() -> loads[0] >= 2 && rows(c.get()).equals("Notice|Check-up reminder"));
        return c;
    }

    static String rows(Activity screen) {
        return column(screen, R.id.tvTitle);
    }

    static String column(Activity screen, int id) {
        ListView list = screen.findViewById(R.id.listView);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Passing a null convertView makes the adapter build a fresh row for each position, so
            // every position is read, not only the rows laid out on screen.
            View row = list.getAdapter().getView(i, null, list);
            // The separator goes only between entries. Two titles give "Notice|Check-up reminder",
            // and an empty list gives "".
            sb.append(i == 0 ? "" : "|").append(((TextView) row.findViewById(id)).getText());
        }
        return sb.toString();
    }

    static List<Store.Message> stored(String phone) {
        // Messages are kept per user id, so the phone is first resolved to its user through
        // DiaryTest.
        return Backend.SERVER.store().messages.get(DiaryTest.user(phone).userId);
    }

    /** The next screen started, once the app starts one. */
    static Intent started() {
        Intent[] next = new Intent[1];
        // The assignment inside the condition keeps the intent that ended the wait, so it can be
        // returned without calling Accounts.next a second time.
        Backend.await(() -> (next[0] = Accounts.next()) != null);
        return next[0];
    }

    /** The delete box of a row as the list shows it. */
    static CheckBox box(Activity screen, int position) {
        DiscoverTest.run(100);
        ListView list = screen.findViewById(R.id.listView);
        // getChildAt indexes the child views the list has laid out, not adapter positions, so the
        // position counts from the first visible row.
        return list.getChildAt(position).findViewById(R.id.ch_delete);
    }

    @Test
    public void aMessageOpensItsDetailIsMarkedReadAndSelectedOnesAreDeleted() throws Exception {
        String phone = "13800001521";
        ActivityController<MessageActivity> c = messages(phone);
        MessageActivity screen = c.get();
        ListView list = screen.findViewById(R.id.listView);
        // Both notices start unread. The time column shows the first 16 characters of the user's
        // creation timestamp.
        assertEquals("Unread|Unread", column(screen, R.id.tvStatus));
        assertEquals("Welcome! Please take the high-risk self-test first.|Remember to keep to your check-up plan.", column(screen, R.id.tvContent));
        assertEquals(DiaryTest.user(phone).created.substring(0, 16),
                ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tvTime)).getText().toString());

        tapRow(list, 0);
        Intent detail = started();
        assertEquals(MessageDetail.class.getName(), detail.getComponent().getClassName());
        assertEquals("Message", detail.getStringExtra("title"));
        // Opening the detail loads the welcome page in English and marks the first message read on
        // the server.
        Activity page = Accounts.open(MessageDetail.class, detail);
        assertEquals(Accounts.SERVER + "page/welcome?language=en", shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
        assertTrue(stored(phone).get(0).read);
        // Pausing and resuming reloads the list, which then shows the new read status.
        c.pause().resume();
        Backend.await(() -> column(screen, R.id.tvStatus).equals("Read|Unread"));

        tapRow(list, 1);
        assertEquals(PrenatalManualActivity.class.getName(), started().getComponent().getClassName());

        // right_tv switches edit mode on and shows the bottom bar. Only the first box is ticked,
        // so only the welcome notice is deleted.
        screen.findViewById(R.id.right_tv).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_bottom).getVisibility());
        box(screen, 0).performClick();
        screen.findViewById(R.id.del).performClick();
        Backend.await(() -> rows(screen).equals("Check-up reminder"));
        assertEquals("Deleted", ShadowToast.getTextOfLatestToast());
        // The server keeps only the reminder, so the delete reached the backend and did not just
        // change the local list.
        assertEquals(1, stored(phone).size());
        assertEquals("Check-up reminder", stored(phone).get(0).title);
    }

    /** Deleting needs a selection; select all and none flip every box; cancelling edit hides the boxes. */
    @Test
    public void selectAllNoneAndNothingBeforeDeleting() throws Exception {
        String phone = "13800001522";
        MessageActivity screen = messages(phone).get();
        TextView all = screen.findViewById(R.id.all);
        screen.findViewById(R.id.right_tv).performClick();
        // In edit mode right_tv reads "Cancel". A delete with nothing selected only shows a toast.
        assertEquals("Cancel", text(screen, R.id.right_tv));
        screen.findViewById(R.id.del).performClick();
        assertEquals("Please select messages to delete", ShadowToast.getTextOfLatestToast());
        // Each tap on "all" flips its label and every box, from all ticked to none ticked.
        all.performClick();
        assertEquals("Select none", all.getText().toString());
        Backend.await(() -> box(screen, 0).isChecked() && box(screen, 1).isChecked());
        all.performClick();
        assertEquals("Select all", all.getText().toString());
        Backend.await(() -> !box(screen, 0).isChecked() && !box(screen, 1).isChecked());
        // Selecting and unselecting deleted nothing on the server.
        assertEquals(2, stored(phone).size());

        // Leaving edit mode hides the bottom bar and the row boxes. Entering it again, selecting
        // all and deleting then empties both the server and the list.
        screen.findViewById(R.id.right_tv).performClick();
        assertEquals(View.GONE, screen.findViewById(R.id.ll_bottom).getVisibility());
        assertEquals(View.GONE, box(screen, 0).getVisibility());
        screen.findViewById(R.id.right_tv).performClick();
        all.performClick();
        screen.findViewById(R.id.del).performClick();
        Backend.await(() -> stored(phone).isEmpty() && rows(screen).isEmpty());
    }

    /** A notice with no page says so, and one deleted on another phone shows the server's answer; neither opens a screen. */
    @Test
    public void aMessageWithNothingToOpenSaysSo() throws Exception {
        String phone = "13800001523";
        ActivityController<MessageActivity> c = messages(phone);
        MessageActivity screen = c.get();
        ListView list = screen.findViewById(R.id.listView);
        // A third message is appended straight into the store with the user's creation date. It
        // appears after a reload and has no detail to open.
        Store.Message plain = new Store.Message();
        plain.messageId = Backend.SERVER.store().nextId();
        plain.type = "2";
        plain.title = "Plain notice";
        plain.message = "Nothing more to read";
        plain.createDate = DiaryTest.user(phone).created;
        stored(phone).add(plain);
        c.pause().resume();
        Backend.await(() -> rows(screen).equals("Notice|Check-up reminder|Plain notice"));
        tapRow(list, 2);
        Backend.await(() -> "No details".equals(ShadowToast.getTextOfLatestToast()));
        // The tap still marked the plain notice read on the server, even though no screen opened.
        assertTrue(plain.read);

        Store.User u = DiaryTest.user(phone);
        // The first message is deleted through the API, as another client would do it, so its row
        // is still shown but the server no longer has it.
        Accounts.post("player/delMessage", "userId", "" + u.userId, "token", u.token, "messageIds", "" + stored(phone).get(0).messageId,
                "sign", DiscoverRulesTest.sign("delMessage"));
        tapRow(list, 0);
        Backend.await(() -> "No such message".equals(ShadowToast.getTextOfLatestToast()));
        // Neither tap started a screen.
        assertEquals(null, Accounts.next());
    }
}
