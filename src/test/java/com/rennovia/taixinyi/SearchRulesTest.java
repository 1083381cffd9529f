package com.rennovia.taixinyi;

import static com.rennovia.taixinyi.SearchTest.enter;
import static com.rennovia.taixinyi.SearchTest.history;
import static com.rennovia.taixinyi.SearchTest.results;
import static com.rennovia.taixinyi.SearchTest.search;
import static com.rennovia.taixinyi.SearchTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.ListView;

import com.rennovia.taixinyi.ui.discover.db.HistorySearchSQ;
import com.rennovia.taixinyi.ui.discover.ui.activity.SearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCloseGuard;

import java.util.ArrayList;
import java.util.List;

/** The rules under search: the history on the phone (once per word, newest first, at most ten) and the results shown. */
@RunWith(RobolectricTestRunner.class)
public class SearchRulesTest {

    static List<String> stored() {
        List<String> l = new HistorySearchSQ(RuntimeEnvironment.getApplication()).queryData("");
        return l == null ? new ArrayList<>() : new ArrayList<>(l);
    }

    static SearchActivity reopen(Activity search) {
        return SearchTest.focused(Accounts.open(SearchActivity.class, search.getIntent()));
    }

    /** A word searched again moves to the top; the history outlives the screen; a row or all of it can be deleted. */
    @Test
    public void historyKeepsEachWordOnceNewestFirstAndDeletes() throws Exception {
        SearchActivity search = search("13800001541");
        for (String word : new String[]{"count", "diet", "scan", "count"}) {
            enter(search, word);
        }
        assertEquals("count|scan|diet", history(search));
        SearchActivity again = reopen(search);
        assertEquals("count|scan|diet", history(again));

        ListView rows = again.findViewById(R.id.search_history);
        rows.getAdapter().getView(1, null, rows).findViewById(R.id.history_delete).performClick();
        assertEquals("count|diet", history(again));
        assertEquals(List.of("count", "diet"), stored());

        again.findViewById(R.id.iv_deleteall).performClick();
        HomeTest.press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("", history(again));
        assertTrue(stored().isEmpty());
        assertEquals("", history(reopen(again)));
    }

    /** Ten words in the history: a tapped hot word is still searched and takes the place of the oldest. */
    @Test
    public void aFullHistoryStillSearchesAndDropsItsOldest() throws Exception {
        HistorySearchSQ db = new HistorySearchSQ(RuntimeEnvironment.getApplication());
        for (int i = 1; i <= 10; i++) {
            db.insertData("word " + i);
        }
        SearchActivity search = search("13800001542");
        assertEquals("word 10", history(search).split("\\|")[0]);
        tap(search, R.id.search_hot, 0);
        Backend.await(() -> results(search).equals("How to count movements"));
        List<String> kept = stored();
        assertEquals(10, kept.size());
        assertEquals("movements", kept.get(0));
        assertTrue(!kept.contains("word 1") && kept.contains("word 2"));
        assertEquals(String.join("|", kept), history(search));
    }

    /** Looking a word up in the history, as each search does, leaves no cursor open. */
    @Test
    public void historyLookupsCloseTheirCursors() {
        HistorySearchSQ db = new HistorySearchSQ(RuntimeEnvironment.getApplication());
        db.saveData("count");
        db.saveData("count");
        assertEquals(1, db.countData("co"));
        assertEquals(List.of("count"), db.queryData(""));
        assertEquals(0, ShadowCloseGuard.getErrors().stream().filter(e -> e.toString().contains("AbstractCursor")).count());
    }

    /** With no view of the screen focused, a tapped hot word is still searched. */
    @Test
    public void aHotWordIsSearchedWithNothingFocused() throws Exception {
        SearchActivity search = search("13800001544");
        shadowOf(search).setCurrentFocus(null);
        tap(search, R.id.search_hot, 1);
        Backend.await(() -> results(search).equals("Check-up timetable"));
    }

    /** A word from the history shows its own results, not the box's old words'; a word nothing matches shows "No data". */
    @Test
    public void theResultsAreThoseOfTheWordSearched() throws Exception {
        SearchActivity search = search("13800001543");
        enter(search, "count");
        Backend.await(() -> results(search).equals("How to count movements"));
        enter(search, "Eating");
        Backend.await(() -> results(search).equals("Eating well in pregnancy"));
        tap(search, R.id.search_history, 1);
        assertEquals("count", HomeTest.text(search, R.id.editSearch));
        Backend.await(() -> results(search).equals("How to count movements"));
        DiscoverTest.run(500);
        assertEquals("How to count movements", results(search));

        enter(search, "zebra");
        Backend.await(() -> results(search).isEmpty());
        assertTrue(search.findViewById(R.id.tvEmpty).isShown());
        assertEquals("No data", HomeTest.text(search, R.id.tvEmpty));
    }
}
