/*
 * Checks the refusals and omissions of the history calendar and the EasyReport screen, using
 * ReportTest's helpers to sign in, post a measurement for a user and read what the calendar and
 * chart have drawn. historyWithAnAlarm() gives the shared start: one flat-trace session now, the
 * history screen open and the calendar showing one marked day. Each test uses its own phone
 * number, so one test's sessions never show in another test's month.
 */
package com.rennovia.taixinyi;

import static com.rennovia.taixinyi.Accounts.next;
import static com.rennovia.taixinyi.Accounts.open;
import static com.rennovia.taixinyi.ReportTest.drawn;
import static com.rennovia.taixinyi.ReportTest.history;
import static com.rennovia.taixinyi.ReportTest.measure;
import static com.rennovia.taixinyi.ReportTest.tap;
import static com.rennovia.taixinyi.ReportTest.tapDay;
import static com.rennovia.taixinyi.ReportTest.texts;
import static com.rennovia.taixinyi.ReportTest.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.rennovia.taixinyi.ui.bluetooth.EasyReport;
import com.rennovia.taixinyi.ui.bluetooth.HistoryActivity;
import com.rennovia.taixinyi.ui.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPath;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;

/** What the history and the reports refuse or leave out: empty months, other months' marks, others' records, lost signal. */
@RunWith(RobolectricTestRunner.class)
public class HistoryRulesTest {

    /**
     * Matches the month title the calendar draws, so texts(cal) can be searched for a given month.
     */
    private static final DateTimeFormatter TITLE = DateTimeFormatter.ofPattern("yyyy年MM月");

    /** A history whose month (the current one) has one alarmed session, once all its replies are in. */
    private static HistoryActivity historyWithAnAlarm(String phone) throws Exception {
        MainActivity main = Accounts.signIn(phone);
        measure(user(phone), LocalDateTime.now().truncatedTo(ChronoUnit.SECONDS), ReportTest.flatTrace(), ReportTest.flatTrace());
        HistoryActivity history = history(main);
        ReportTest.opened(history.findViewById(R.id.ll_simple));
        // One circle means the single session of the current month is marked.
        Backend.await(() -> drawn(history.findViewById(R.id.cal)).getCirclePaintHistoryCount() == 1);
        return history;
    }

    @Test
    public void aMonthWithoutSessionsOpensNoReportNoAlarmsAndNoDay() throws Exception {
        HistoryActivity history = historyWithAnAlarm("13800000911");
        View cal = history.findViewById(R.id.cal);
        LocalDate empty = LocalDate.now().plusMonths(1);
        // Next month holds no sessions for this user.
        ReportTest.pickMonth(history, empty);

        history.findViewById(R.id.ll_simple).performClick();
        // The simple report refuses with the no-data toast and starts no screen.
        assertEquals(history.getString(R.string.have_no_data), ShadowToast.getTextOfLatestToast());
        assertNull(next());

        // Waiting for the title makes sure the calendar shows the new month before its marks are
        // counted.
        Backend.await(() -> texts(cal).contains(TITLE.format(empty)));
        assertEquals(0, drawn(cal).getCirclePaintHistoryCount());
        // Day 12 exists in every month, so withDayOfMonth cannot fail here.
        tapDay(cal, empty.withDayOfMonth(12));
        assertEquals(history.getString(R.string.have_no_his), ShadowToast.getTextOfLatestToast());
        // With the toast record reset, the check below can pass only on a toast raised by the
        // ll_flyme click.
        ShadowToast.reset();
        // The click is repeated on every poll until it both starts nothing and raises the
        // no-history toast.
        Backend.await(() -> {
            history.findViewById(R.id.ll_flyme).performClick();
            return next() == null && history.getString(R.string.have_no_his).equals(ShadowToast.getTextOfLatestToast());
        });
    }

    @Test
    public void marksStayOnTheirMonthWhenTheArrowsMoveTheCalendar() throws Exception {
        HistoryActivity history = historyWithAnAlarm("13800000912");
        View cal = history.findViewById(R.id.cal);
        LocalDate before = LocalDate.now().minusMonths(1);

        // A tap near the top-left corner (one 14th of the width, one 16th of the height) moves the
        // calendar back a month: the current month's title and its mark are gone.
        tap(cal, cal.getWidth() / 14f, cal.getHeight() / 16f);
        assertEquals(0, drawn(cal).getCirclePaintHistoryCount());
        assertFalse(texts(cal).contains(TITLE.format(LocalDate.now())));
        // The day is capped at 28 so that it exists in the previous month: on March 31 February
        // has no day 31 and withDayOfMonth would throw, so February 28 is tapped.
        tapDay(cal, before.withDayOfMonth(LocalDate.now().getDayOfMonth() > 28 ? 28 : LocalDate.now().getDayOfMonth()));
        assertEquals(history.getString(R.string.have_no_his), ShadowToast.getTextOfLatestToast());
        assertNull(next());

        // The mirrored tap near the top-right corner returns to the current month, whose single
        // mark is drawn again.
        tap(cal, cal.getWidth() - cal.getWidth() / 14f, cal.getHeight() / 16f);
        assertEquals(1, drawn(cal).getCirclePaintHistoryCount());
        tapDay(cal, LocalDate.now());
        // Tapping today's marked day opens its report.
        assertEquals(EasyReport.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void anotherUsersSessionIsRefusedAndOffersNoChart() throws Exception {
        // The session is posted while the first user is signed in; then a second user signs in and
        // asks for it.
        Accounts.signIn("13800000914");
        String other = ReportTest.field(measure(user("13800000914"), LocalDateTime.now(), ReportTest.goodTrace(),
                ReportTest.goodTrace()), "measureId");
        Accounts.signIn("13800000913");
        // The intent carries the other user's measure id with today's date and an empty flage
        // extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EasyReport.class).putExtra("id", other)
                .putExtra("date", LocalDate.now().toString()).putExtra("flage", "");
        EasyReport report = open(EasyReport.class, intent);
        // The server answers the foreign id with this message, shown as a toast.
        Backend.await(() -> "No such measurement".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(report.findViewById(R.id.btn_chart).isShown());
        assertFalse(report.findViewById(R.id.lineChart).isShown());
    }

    @Test
    public void theTraceBreaksWhereTheSignalWasLost() throws Exception {
        String phone = "13800000915";
        Accounts.signIn(phone);
        List<Integer> fhr = ReportTest.goodTrace();
        // Samples 200 to 239, forty in all, are set to 0.
        for (int i = 200; i < 240; i++) {
            fhr.set(i, 0);
        }
        // The second list is a copy: both traces carry the same gap but are separate lists.
        String id = ReportTest.field(measure(user(phone), LocalDateTime.now(), fhr, new ArrayList<>(fhr)), "measureId");
        EasyReport report = open(EasyReport.class, new Intent(RuntimeEnvironment.getApplication(), EasyReport.class).putExtra("id", id));
        View chart = report.findViewById(R.id.lineChart);
        Backend.await(chart::isShown);
        List<ShadowPath.Point> moves = new ArrayList<>();
        // Only path 0 is inspected; its MOVE_TO points are where each run of the curve begins.
        for (ShadowPath.Point p : shadowOf(drawn(chart).getDrawnPath(0)).getPoints()) {
            if (p.getType() == ShadowPath.Point.Type.MOVE_TO) {
                moves.add(p);
            }
        }
        // the curve starts again after the gap, at the first sample that follows it
        assertEquals(2, moves.size());
        // The expected x, 240 / 12 * 0.25 * 25 = 125, is computed from index 240; the 0.01 delta
        // absorbs float rounding.
        assertEquals(240 / 12f * 0.25f * 25, moves.get(1).getX(), 0.01);
    }
}
