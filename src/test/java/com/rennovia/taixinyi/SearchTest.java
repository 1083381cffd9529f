package com.rennovia.taixinyi;

import static com.rennovia.taixinyi.HomeTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.rennovia.taixinyi.ui.discover.ui.activity.NewMaSchoolInfoActivity;
import com.rennovia.taixinyi.ui.discover.ui.activity.SearchActivity;
import com.sobot.chat.activity.SobotChatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Search: the history and hot words, the results opening their articles, and the chat button. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /** Signs a new user in and opens search from the Discover tab; waits for the hot words. */
    static SearchActivity search(String phone) throws Exception {
        DiaryTest.home(phone).findViewById(R.id.tv_search).performClick();
        // opened by a tap: in touch mode no view takes the first focus unless the screen asks for it
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        SearchActivity search = focused(Accounts.open(SearchActivity.class, Accounts.next()));
        Backend.await(() -> texts(search, R.id.search_hot, R.id.tv_searchhot).equals("movements|check-up|diet"));
        return search;
    }

    /** Robolectric's getCurrentFocus answers only what a test sets: it is given the window's own focus, as on a phone. */
    static SearchActivity focused(SearchActivity search) {
        shadowOf(search).setCurrentFocus(search.getWindow().getDecorView().findFocus());
        return search;
    }

    /** The texts of a list's rows. */
    static String texts(Activity screen, int list, int text) {
        AbsListView view = screen.findViewById(list);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; view != null && i < view.getAdapter().getCount(); i++) {
            View row = view.getAdapter().getView(i, null, view);
            sb.append(i == 0 ? "" : "|").append(((TextView) row.findViewById(text)).getText());
        }
        return sb.toString();
    }

    static void tap(Activity screen, int list, int position) {
        AbsListView view = screen.findViewById(list);
        view.performItemClick(view.getAdapter().getView(position, null, view), position, position);
        Accounts.idle();
    }

    static String history(Activity search) {
        return texts(search, R.id.search_history, R.id.tv_searchsiatory);
    }

    static String results(Activity search) {
        return texts(search, R.id.listView, R.id.tvTitle);
    }

    /** Types the words into the search box and presses Enter. */
    static void enter(Activity search, String words) {
        EditText box = search.findViewById(R.id.editSearch);
        box.setText(words);
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        Accounts.idle();
    }

    @Test
    public void searchKeepsHistoryShowsHotWordsAndResultsOpenTheirArticles() throws Exception {
        String phone = "13800001531";
        SearchActivity search = search(phone);
        // a hot word tapped first, before the box was touched
        tap(search, R.id.search_hot, 1);
        assertEquals("check-up", text(search, R.id.editSearch));
        Backend.await(() -> results(search).equals("Check-up timetable"));
        assertEquals("check-up", history(search));

        enter(search, "count");
        Backend.await(() -> results(search).equals("How to count movements"));
        assertEquals("count|check-up", history(search));

        tap(search, R.id.listView, 0);
        Activity article = Accounts.open(NewMaSchoolInfoActivity.class, Accounts.next());
        Backend.await(() -> text(article, R.id.tvName).equals("How to count movements"));

        search.findViewById(R.id.imgCancel).performClick();
        Accounts.idle();
        assertTrue(search.findViewById(R.id.search_hot).isShown());

        ViewGroup bar = (ViewGroup) search.findViewById(R.id.editSearch).getParent();
        bar.getChildAt(bar.getChildCount() - 1).performClick();
        Intent chat = Accounts.next();
        assertEquals(SobotChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("" + DiaryTest.user(phone).userId, chat.getStringExtra("userId"));
    }
}
