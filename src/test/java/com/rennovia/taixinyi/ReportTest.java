/*
 * Stores monitoring sessions through the backend's HTTP endpoints in the app's order and format,
 * then opens the report, history and alarm screens under Robolectric. measure creates a session,
 * posts its movement marks and uploads the samples. Its reply gives the measureId and score the
 * screens are checked against. Custom views such as the chart and the calendar are drawn onto a
 * canvas that Robolectric records, so their circles, paths and texts can be read back. Taps are
 * dispatched at coordinates computed from the calendar's grid. Each test uses its own phone
 * number.
 */
package com.rennovia.taixinyi;

import static com.rennovia.taixinyi.Accounts.next;
import static com.rennovia.taixinyi.Accounts.open;
import static com.rennovia.taixinyi.HomeTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.gson.Gson;
import com.rennovia.taixinyi.server.BackendServer;
import com.rennovia.taixinyi.server.Store;
import com.rennovia.taixinyi.ui.bluetooth.DataJSActivity;
import com.rennovia.taixinyi.ui.bluetooth.EasyReport;
import com.rennovia.taixinyi.ui.bluetooth.HistoryActivity;
import com.rennovia.taixinyi.ui.bluetooth.LandChartActivity;
import com.rennovia.taixinyi.ui.bluetooth.MyUpdateBean;
import com.rennovia.taixinyi.ui.bluetooth.ReportActivity;
import com.rennovia.taixinyi.ui.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;

/** The report after monitoring, the history calendar and the alarm list, on measurements stored as the app stores them. */
@RunWith(RobolectricTestRunner.class)
public class ReportTest {

    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** Two minutes at 4 samples a second: a varying baseline of 140 with two accelerations (score 9). */
    static List<Integer> goodTrace() {
        // Each 240-sample minute holds 140 ±10, switching every 12 samples (3 s), except samples
        // 100 to 163, held at 170 for 16 s; two minutes give two such rises.
        List<Integer> l = new ArrayList<>();
        for (int i = 0; i < 480; i++) {
            l.add(i % 240 >= 100 && i % 240 < 164 ? 170 : 140 + (i % 24 < 12 ? 10 : -10));
        }
        return l;
    }

    /** Two minutes flat at 100: a low score, so an alarm. */
    static List<Integer> flatTrace() {
        List<Integer> l = new ArrayList<>();
        for (int i = 0; i < 480; i++) {
            l.add(100);
        }
        return l;
    }

    /**
     * One session stored the way the monitor stores it: insertMeasure, a movement mark per second given, then the
     * upload of the samples as MonitorPresenter posts them (MyUpdateBean as JSON). Returns the upload's reply.
     */
    static String measure(Store.User u, LocalDateTime start, List<Integer> fhr, List<Integer> toco, int... moves) throws Exception {
        // The sign is computed from the method name and today's date; the movement posts below
        // compute their own.
        String sign = BackendServer.sign("insertMeasure", LocalDate.now());
        String id = Accounts.post("player/insertMeasure", "userId", "" + u.userId, "token", u.token, "phone", u.account,
                "macID", "C0:00:00:00:00:01", "starttime", start.format(TIME), "versionFlag", "1", "sign", sign,
                "language", "en").replaceAll(".*\"measureId\":\"(\\d+)\".*", "$1");
        // Each entry of moves is a second offset from start, posted as a yyyyMMddHHmmss time.
        for (int s : moves) {
            Accounts.post("player/commitMovementRecord", "userId", "" + u.userId, "token", u.token, "measureId", id,
                    "moveTime", start.plusSeconds(s).format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")), "language", "en",
                    "sign", BackendServer.sign("commitMovementRecord", LocalDate.now()));
        }
        MyUpdateBean bean = new MyUpdateBean();
        bean.setUserId("" + u.userId);
        bean.setToken(u.token);
        bean.setMeasureId(id);
        // The end time is start plus one second per 4 samples: 480 samples give 120 s.
        bean.setEndtime(start.plusSeconds(fhr.size() / 4).format(TIME));
        // Fixed values that the report text is later checked against.
        bean.setAveHeart("141");
        bean.setMovement("" + moves.length);
        bean.setStrength("35");
        bean.setDescription("1");
        bean.setFhr(fhr);
        bean.setToco(toco);
        HttpURLConnection c = (HttpURLConnection) new URL(Accounts.SERVER + "player/uploadMeasure").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
        c.getOutputStream().write(new Gson().toJson(bean).getBytes(StandardCharsets.UTF_8));
        // getInputStream completes the request and throws an IOException on an HTTP error status,
        // so a failed upload fails the test here.
        String reply = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(reply, reply.contains("\"ok\":true"));
        return reply;
    }

    static String field(String json, String name) {
        // Captures the value after "name": with or without quotes, up to the next quote, comma or
        // brace: in {"measureId":"12","score":9}, score gives 9. If the name is absent, the whole
        // json comes back.
        return json.replaceAll(".*\"" + name + "\":\"?([^\",}]*)\"?[,}].*", "$1");
    }

    static Store.User user(String phone) {
        return Backend.SERVER.store().byAccount(phone);
    }

    /** A tap (down and up) at x, y of the view. */
    static void tap(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event shares the down time t and comes 50 ms later, short enough to count as a
        // tap.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        Accounts.idle();
    }

    /** What the view draws, as Robolectric's canvas records it. */
    static ShadowCanvas drawn(View view) {
        // Bitmap.createBitmap throws for a zero width or height, so a view not yet laid out still
        // gets a 1×1 bitmap.
        Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        return shadowOf(canvas);
    }

    /** The bounds of the FHR curve a chart draws (its first path). */
    static RectF trace(View chart) {
        RectF bounds = new RectF();
        shadowOf(drawn(chart).getDrawnPath(0)).fillBounds(bounds);
        return bounds;
    }

    /** The texts the view draws. */
    static List<String> texts(View view) {
        ShadowCanvas canvas = drawn(view);
        List<String> l = new ArrayList<>();
        for (int i = 0; i < canvas.getTextHistoryCount(); i++) {
            l.add(canvas.getDrawnTextEvent(i).text);
        }
        return l;
    }

    /** Taps the day of the calendar's month (a grid of 7 columns and 8 rows: title, week days, weeks). */
    static void tapDay(View cal, LocalDate day) {
        // getValue is 1 for Monday to 7 for Sunday, so % 7 puts Sunday in column 0; a month
        // starting on Wednesday (3) puts day 5 in cell 3 + 4 = 7, column 0 of the second week.
        int cell = day.withDayOfMonth(1).getDayOfWeek().getValue() % 7 + day.getDayOfMonth() - 1;
        // Taps the cell's centre: rows 0 and 1 are the title and week days, so week row r is
        // centred at r + 2.5 eighths of the height.
        tap(cal, cal.getWidth() / 7f * (cell % 7 + 0.5f), cal.getHeight() / 8f * (cell / 7 + 2.5f));
    }

    /** Picks the month in the history's month dialog. */
    static void pickMonth(HistoryActivity history, LocalDate month) {
        history.findViewById(R.id.tv_month_day).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<NumberPicker> wheels = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), wheels);
        // Wheel 0 is taken as the year and wheel 1 as the month, in the order the tree walk finds
        // them.
        wheels.get(0).setValue(month.getYear());
        wheels.get(1).setValue(month.getMonthValue());
        ((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Accounts.idle();
    }

    private static void collect(View v, List<NumberPicker> into) {
        // Stops at a NumberPicker without searching inside it, so only the pickers themselves are
        // collected.
        if (v instanceof NumberPicker) {
            into.add((NumberPicker) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), into);
            }
        }
    }

    /** Taps the button until the screen it opens can open (its data has come), and returns that screen's intent. */
    static Intent opened(View button) {
        Intent[] next = new Intent[1];
        // The button is clicked again on each poll, since it starts nothing until its data has
        // come; the one-element array carries the intent out of the lambda.
        Backend.await(() -> {
            button.performClick();
            return (next[0] = next()) != null;
        });
        return next[0];
    }

    static HistoryActivity history(MainActivity main) {
        main.findViewById(R.id.btn_history).performClick();
        return open(HistoryActivity.class, next());
    }

    @Test
    public void reportAfterMonitoringShowsTheStoredSessionAndItsFullChart() throws Exception {
        String phone = "13800000901";
        Accounts.signIn(phone);
        LocalDateTime start = LocalDateTime.now().truncatedTo(ChronoUnit.SECONDS).minusMinutes(5);
        List<Integer> fhr = goodTrace(), toco = new ArrayList<>();
        for (int i = 0; i < fhr.size(); i++) {
            // toco is 0 for the first 40 samples, then runs 20 to 119 in steps of one, repeating
            // every 100 samples.
            toco.add(i < 40 ? 0 : 20 + i % 100);
        }
        // Movement marks at 30 s and 90 s after the start.
        String row = measure(user(phone), start, fhr, toco, 30, 90);
        String id = field(row, "measureId");

        // as MonitorActivity opens it after a session's upload
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReportActivity.class).putExtra("id", id).putExtra("tag", "monitor");
        ReportActivity report = open(ReportActivity.class, intent);
        Backend.await(() -> !text(report, R.id.tv_report).isEmpty());
        String shown = text(report, R.id.tv_report);
        // The report begins with the start time and the values uploaded in MyUpdateBean; the score
        // is the one in the upload's reply.
        assertTrue(shown, shown.startsWith("Time: " + start.format(TIME) + "\nAverage FHR: 141\nMovements: 2\n"
                + "Contraction strength: 35\nScore: " + field(row, "score") + "\n"));
        View chart = report.findViewById(R.id.lineChart);
        assertTrue(chart.isShown());
        // the FHR trace, a quarter column (25 px) for every 12 samples
        assertEquals(fhr.size() / 12f * 0.25f * 25, trace(chart).right, 0.01);

        // A tap inside the chart opens the full-screen chart with the same samples.
        tap(chart, 100, 100);
        Intent full = next();
        assertEquals(LandChartActivity.class.getName(), full.getComponent().getClassName());
        assertEquals(fhr, full.getIntegerArrayListExtra("fhr"));
        assertEquals(toco, full.getIntegerArrayListExtra("toc"));
        // The two movement marks arrive as two comma-separated entries.
        assertEquals(2, full.getStringExtra("moveData").split(",").length);
        assertTrue(full.getStringExtra("picUrl").startsWith(Accounts.SERVER));
        LandChartActivity land = open(LandChartActivity.class, full);
        assertTrue(land.findViewById(R.id.lineChart).isShown());
        land.findViewById(R.id.img_close).performClick();
        assertTrue(land.isFinishing());
    }

    @Test
    public void historyMarksTheMonthsSessionsAndOpensTheirReports() throws Exception {
        String phone = "13800000902";
        MainActivity main = Accounts.signIn(phone);
        // Last month, so the sessions lie outside the month the calendar first shows.
        LocalDate month = LocalDate.now().minusMonths(1);
        LocalDate day = month.withDayOfMonth(5);
        String good = field(measure(user(phone), day.atTime(9, 30), goodTrace(), goodTrace()), "measureId");
        measure(user(phone), month.withDayOfMonth(17).atTime(20, 0), flatTrace(), flatTrace());

        HistoryActivity history = history(main);
        View cal = history.findViewById(R.id.cal);
        Backend.await(() -> texts(cal).contains(DateTimeFormatter.ofPattern("yyyy年MM月").format(LocalDate.now())));
        // The current month, which has no sessions, draws no circles.
        assertEquals(0, drawn(cal).getCirclePaintHistoryCount());
        // this month's answers first, so that none of them lands after the picked month's
        Backend.await(() -> ReflectionHelpers.getField(history, "beans") != null && ReflectionHelpers.getField(history, "items") != null);

        pickMonth(history, month);
        String yearMonth = month.toString().substring(0, 7);
        assertEquals(yearMonth, text(history, R.id.tv_month_day));
        // One circle per day with a session: the 5th and the 17th.
        Backend.await(() -> drawn(cal).getCirclePaintHistoryCount() == 2);
        // Counts whole weeks from 180 days before today (100 − 280) to the session day; a day 40
        // days back gives (180 − 40) / 7 = 20, so "Week 20".
        assertTrue(texts(cal).contains("Week " + (day.toEpochDay() - LocalDate.now().plusDays(100 - 280).toEpochDay()) / 7));

        tapDay(cal, day);
        Intent dayReport = next();
        assertEquals(EasyReport.class.getName(), dayReport.getComponent().getClassName());
        assertEquals(good, dayReport.getStringExtra("id"));
        assertEquals(day.toString(), dayReport.getStringExtra("date"));
        // A single day's report carries an empty "flage" extra.
        assertEquals("", dayReport.getStringExtra("flage"));

        // Opens the month's session list, clicking until its data is ready.
        Intent monthReport = opened(history.findViewById(R.id.ll_flyme));
        assertEquals(yearMonth, monthReport.getStringExtra("date"));
        assertNull(monthReport.getStringExtra("id"));
        EasyReport list = open(EasyReport.class, monthReport);
        ListView rows = list.findViewById(R.id.listView);
        Backend.await(() -> rows.getAdapter() != null);
        assertEquals(2, rows.getAdapter().getCount());
        // Rows are the start time and the average FHR, separated by four spaces; the session on
        // the 5th comes first.
        assertEquals(day.atTime(9, 30).format(TIME) + "    141", rows.getAdapter().getItem(0));
        rows.performItemClick(null, 0, 0);
        Intent one = next();
        EasyReport report = open(EasyReport.class, one);
        assertEquals(good, one.getStringExtra("id"));
        Backend.await(() -> text(report, R.id.tv_report).startsWith("Time: " + day.atTime(9, 30).format(TIME)));
    }

    @Test
    public void alarmListShowsTheLowScoredSessionsAndOpensTheirReports() throws Exception {
        String phone = "13800000903";
        MainActivity main = Accounts.signIn(phone);
        // Both sessions start at the same second.
        LocalDateTime now = LocalDateTime.now().truncatedTo(ChronoUnit.SECONDS);
        String alarm = field(measure(user(phone), now, flatTrace(), flatTrace()), "measureId");
        measure(user(phone), now, goodTrace(), goodTrace());

        HistoryActivity history = history(main);
        Intent intent = opened(history.findViewById(R.id.ll_simple));
        assertEquals(DataJSActivity.class.getName(), intent.getComponent().getClassName());
        DataJSActivity alarms = open(DataJSActivity.class, intent);
        ListView rows = alarms.findViewById(R.id.listView);
        Backend.await(() -> rows.getAdapter().getCount() > 0);
        // Only the flat, low-scored session is listed.
        assertEquals(1, rows.getAdapter().getCount());
        // getView builds a row so its time can be read and the row passed to performItemClick.
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals(now.format(TIME), ((TextView) row.findViewById(R.id.tvTime)).getText().toString());
        rows.performItemClick(row, 0, 0);
        Intent report = next();
        assertEquals(EasyReport.class.getName(), report.getComponent().getClassName());
        assertEquals(alarm, report.getStringExtra("id"));
        assertEquals(now.toLocalDate().toString(), report.getStringExtra("date"));
        // The alarm's report gets both the day and the full start time.
        assertEquals(now.format(TIME), report.getStringExtra("time"));
        Activity shown = open(EasyReport.class, report);
        Backend.await(() -> text(shown, R.id.tv_report).contains("Average FHR: 141"));
    }
}
