/*
 * Checks the rules behind the diary against the test backend: how the list pages and when it
 * stops, where its header week comes from, and what the phone does when the server refuses a
 * delete or a post. Several tests make the server refuse on purpose by swapping the stored user's
 * token for one it rejects. They then restore the token and retry, so the refusal is seen on the
 * phone and the retry is checked against the store. The setup of users, entries and pictures comes
 * from DiaryTest's helpers.
 */
package com.rennovia.taixinyi;

import static com.rennovia.taixinyi.Accounts.open;
import static com.rennovia.taixinyi.DiaryTest.diary;
import static com.rennovia.taixinyi.DiaryTest.home;
import static com.rennovia.taixinyi.DiaryTest.logs;
import static com.rennovia.taixinyi.DiaryTest.pick;
import static com.rennovia.taixinyi.DiaryTest.picture;
import static com.rennovia.taixinyi.DiaryTest.rowText;
import static com.rennovia.taixinyi.DiaryTest.rows;
import static com.rennovia.taixinyi.DiaryTest.user;
import static com.rennovia.taixinyi.DiaryTest.write;
import static com.rennovia.taixinyi.HomeTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;

import com.rennovia.taixinyi.server.Store;
import com.rennovia.taixinyi.ui.discover.ui.activity.BabyMaDiaryActivity;
import com.rennovia.taixinyi.ui.discover.ui.activity.SendDiaryActivity;
import com.rennovia.taixinyi.ui.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

/** The rules under the diary: paging, the header's source, refused deletes and posts, retried uploads. */
@RunWith(RobolectricTestRunner.class)
public class DiaryRulesTest {

    /** Scrolls the list to its last row and lets it rest there. */
    static void scrollToBottom(ListView list) {
        // The listener is told that the whole adapter, footer included, is visible from row 0, so
        // first visible plus visible count equals the total. It is then told the scroll came to
        // rest, which is when a list of this kind asks for its next page.
        int count = list.getAdapter().getCount();
        AbsListView.OnScrollListener l = shadowOf(list).getOnScrollListener();
        l.onScroll(list, 0, count, count);
        l.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        Accounts.idle();
    }

    @Test
    public void theDiaryPagesByTenAtTheBottomAndStopsAfterAShortPage() throws Exception {
        String phone = "13800001511";
        MainActivity main = home(phone);
        // Twelve entries make a full first page of ten and a short second page of two.
        for (int i = 1; i <= 12; i++) {
            write(phone, "Entry " + i, "");
        }
        BabyMaDiaryActivity diary = diary(main);
        ListView list = diary.findViewById(R.id.listView);
        // Entries come newest first, so Entry 12 heads the first page.
        Backend.await(() -> rows(diary) == 10);
        assertEquals("Entry 12", rowText(diary, 0, R.id.tvDongTai));
        // a page the server refuses is asked for again at the next stop
        Store.User u = user(phone);
        String token = u.token;
        // With the swapped token the server refuses the next page. Once the toast shows, the real
        // token goes back and the same stop at the bottom asks again.
        u.token = "lapsed";
        scrollToBottom(list);
        Backend.await(() -> "Login expired, please log in again".equals(ShadowToast.getTextOfLatestToast()));
        u.token = token;
        scrollToBottom(list);
        // Ten rows plus the short page of two give 12, with Entry 1 last. After a page shorter
        // than ten the footer is gone, and a further stop at the bottom neither brings it back nor
        // loads more rows.
        Backend.await(() -> rows(diary) == 12);
        assertEquals("Entry 1", rowText(diary, 11, R.id.tvDongTai));
        assertEquals(0, list.getFooterViewsCount());
        scrollToBottom(list);
        assertEquals(0, list.getFooterViewsCount());
        assertEquals(12, rows(diary));
    }

    /** The header is the server's answer on opening, even when the Discover tab still shows an older week. */
    @Test
    public void theHeaderComesFromTheDiarysOwnQuery() throws Exception {
        String phone = "13800001512";
        MainActivity main = home(phone);
        // Only the server's due date moves. 280 − 130 = 150 days, and 150 = 21 × 7 + 3 gives Week
        // 21+3. The Discover tab keeps the Week 25 it loaded from the 100-day due date.
        user(phone).expdate = LocalDate.now().plusDays(130).toString();
        BabyMaDiaryActivity diary = diary(main);
        // 150 days pregnant
        Backend.await(() -> text(diary, R.id.tvYunZhou).equals("Week 21+3"));
        assertTrue(text(main, R.id.tv_week).startsWith("Week 25"));
    }

    /** An entry already deleted elsewhere: the server's refusal is shown and the row stays. */
    @Test
    public void aDeleteTheServerRefusesKeepsTheEntry() throws Exception {
        String phone = "13800001513";
        MainActivity main = home(phone);
        write(phone, "Gone elsewhere", "");
        BabyMaDiaryActivity diary = diary(main);
        Backend.await(() -> rows(diary) == 1);
        Store.User u = user(phone);
        // The entry is deleted straight through the server's delete call, as another device would
        // do it, so the list still holds a row the server no longer has.
        Accounts.post("player/delMumLog", "userId", "" + u.userId, "token", u.token, "logId", "" + logs(phone).get(0).logId,
                "sign", DiscoverRulesTest.sign("delMumLog"));
        // Gives the list time to lay out its row before getChildAt(0) reads it.
        DiscoverTest.run(100);
        ((ListView) diary.findViewById(R.id.listView)).getChildAt(0).findViewById(R.id.imgDel).performClick();
        HomeTest.press(DialogInterface.BUTTON_POSITIVE);
        Backend.await(() -> "No such diary entry".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, rows(diary));
    }

    static SendDiaryActivity postScreen(BabyMaDiaryActivity diary) {
        Ui.byText(diary, R.string.title_post_diary).performClick();
        // The post screen is opened from the intent the diary started for a result, so its result
        // can later be handed back to the diary.
        return open(SendDiaryActivity.class, shadowOf(diary).getNextStartedActivityForResult().intent);
    }

    /** A post needs words or pictures: an empty one is refused on the phone, words alone are posted. */
    @Test
    public void anEmptyPostIsRefusedAndWordsAlonePost() throws Exception {
        String phone = "13800001514";
        BabyMaDiaryActivity diary = diary(home(phone));
        SendDiaryActivity send = postScreen(diary);
        ((EditText) send.findViewById(R.id.editContent)).setText("   ");
        send.findViewById(R.id.right_tv).performClick();
        assertEquals("Please write something", ShadowToast.getTextOfLatestToast());
        assertFalse(send.isFinishing());
        assertEquals(0, logs(phone).size());

        ((EditText) send.findViewById(R.id.editContent)).setText("Words only");
        send.findViewById(R.id.right_tv).performClick();
        Backend.await(send::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(send).getResultCode());
        assertEquals("Words only", logs(phone).get(0).logContent);
        // With no pictures picked, the stored entry's picture list is the empty string.
        assertEquals("", logs(phone).get(0).logImg);
    }

    /** The server refuses the first post (her sign-in has lapsed); posting again sends each picture once. */
    @Test
    public void aRetryAfterARefusedPostSendsEachPictureOnce() throws Exception {
        String phone = "13800001515";
        BabyMaDiaryActivity diary = diary(home(phone));
        SendDiaryActivity send = postScreen(diary);
        pick(send, picture("mum.png", "first.png"), picture("baby.png", "second.png"));
        ((EditText) send.findViewById(R.id.editContent)).setText("Two pictures");
        Store.User u = user(phone);
        String token = u.token;
        // The first tap goes out with a token the server refuses, so the post fails and the screen
        // stays open with its two pictures.
        u.token = "lapsed";
        send.findViewById(R.id.right_tv).performClick();
        Backend.await(() -> "Login expired, please log in again".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(send.isFinishing());

        u.token = token;
        send.findViewById(R.id.right_tv).performClick();
        Backend.await(send::isFinishing);
        // After the retry, the stored entry holds exactly two comma-separated picture names for
        // the two pictures picked.
        assertEquals(2, logs(phone).get(0).logImg.split(",").length);
    }
}
