/*
 * Robolectric tests of the check-up plan, plus helpers that CheckupRulesTest reuses. Opening the
 * plan waits until its list has five visit rows. Rows are read by building each one through the
 * adapter and joining its five text views with "|", so asserts compare whole rows. Form fields are
 * filled by tapping the field's parent line, typing into the dialog that opens and pressing its
 * positive button. Visit dates count from a start 280 days before the due date, and the weight
 * curve is read as the points of the first path the chart drew.
 */
package com.rennovia.taixinyi;

import static com.rennovia.taixinyi.Accounts.idle;
import static com.rennovia.taixinyi.Accounts.open;
import static com.rennovia.taixinyi.HomeTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.rennovia.taixinyi.server.Store;
import com.rennovia.taixinyi.ui.discover.ui.activity.EditPrenatalManualInfoActivity;
import com.rennovia.taixinyi.ui.discover.ui.activity.PrenatalManualActivity;
import com.rennovia.taixinyi.ui.discover.ui.activity.PrenatalManualInfoActivity;
import com.rennovia.taixinyi.ui.discover.ui.activity.ProjectInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPath;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/** The check-up plan: its visits and their items explained, a visit's results recorded, the weight curve. */
@RunWith(RobolectricTestRunner.class)
public class CheckupTest {

    /** Opens the check-up plan from the Discover tab of a new user (due in 100 days) and waits for its rows. */
    static ActivityController<PrenatalManualActivity> plan(String phone) throws Exception {
        return shown(DiscoverTest.fromDiscover(phone, R.id.tv_manual));
    }

    static ActivityController<PrenatalManualActivity> shown(Intent intent) {
        ActivityController<PrenatalManualActivity> plan = Robolectric.buildActivity(PrenatalManualActivity.class, intent).setup();
        // Five rows is the full plan, and a smaller count means the reply has not arrived.
        Backend.await(() -> list(plan.get()).getAdapter().getCount() == 5);
        return plan;
    }

    static ListView list(Activity screen) {
        return screen.findViewById(R.id.listView);
    }

    static View row(Activity plan, int position) {
        ListView list = list(plan);
        // getView with no recycled view builds a row for any position, including rows the list has
        // not laid out.
        return list.getAdapter().getView(position, null, list);
    }

    /** A row's texts: number, week, date, key point, state. */
    static String rowText(Activity plan, int position) {
        View row = row(plan, position);
        StringBuilder sb = new StringBuilder();
        // The ids are read in the order count, week, date, key point, state, which is the order
        // the asserts spell out.
        for (int id : new int[]{R.id.tvCount, R.id.tvZhou, R.id.tvTime, R.id.tvContent, R.id.tv_state}) {
            sb.append(sb.length() == 0 ? "" : "|").append(((TextView) row.findViewById(id)).getText());
        }
        return sb.toString();
    }

    /** The day a check-up of the given week falls on, for a due date. */
    static String day(LocalDate due, int weeks) {
        // Week 0 is 280 days before the due date, so week 12 falls 84 days later, that is 196 days
        // before the due date.
        return due.minusDays(280).plusWeeks(weeks).toString();
    }

    /** Taps the line of the form that shows the field. */
    static void field(Activity screen, int id) {
        ((View) screen.findViewById(id).getParent()).performClick();
    }

    /** Types into the latest dialog's text box and confirms it. */
    static void type(String value) {
        // The latest dialog must be an AlertDialog holding an R.id.edt box, or the cast or setText
        // throws.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edt)).setText(value);
        HomeTest.press(DialogInterface.BUTTON_POSITIVE);
    }

    /** Taps the option chip that shows the text. */
    static void chip(Activity screen, int flow, String text) {
        ((View) Ui.byText(screen.findViewById(flow), text).getParent()).performClick();
    }

    /** The points of the line the weight chart of the latest dialog draws. */
    static List<ShadowPath.Point> curve() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only the first drawn path is read, so the curve must be the chart's first line.
        return shadowOf(ReportTest.drawn(dialog.findViewById(R.id.chartfhr)).getDrawnPath(0)).getPoints();
    }

    @Test
    public void thePlanListsEachVisitAndAVisitsItemsAreExplained() throws Exception {
        Activity plan = plan("13800001401").get();
        LocalDate due = LocalDate.now().plusDays(100);
        // Due in 100 days means 180 days, or 25 weeks 5 days, have passed: week 12 is past and
        // shows "Not filled in", while week 32 is still "Upcoming".
        assertEquals("Check-up 1|Week 12|" + day(due, 12) + "|Registration, ultrasound|Not filled in", rowText(plan, 0));
        assertEquals("Check-up 4|Week 32|" + day(due, 32) + "|Ultrasound, monitoring|Upcoming", rowText(plan, 3));

        DiscoverTest.tapRow(list(plan), 3);
        Activity visit = open(PrenatalManualInfoActivity.class, Accounts.next());
        assertEquals("Check-up 4", text(visit, R.id.tv_title));
        assertEquals("Week 32", text(visit, R.id.tvZhou));
        ListView special = visit.findViewById(R.id.listSpecial);
        Backend.await(() -> special.getAdapter().getCount() == 1);
        // The visit has one special item and three routine items; only the special list loads
        // asynchronously here.
        assertEquals(3, ((ListView) visit.findViewById(R.id.listRoutine)).getAdapter().getCount());

        DiscoverTest.tapRow(special, 0);
        Activity item = open(ProjectInfoActivity.class, Accounts.next());
        assertEquals("Fetal heart monitoring", text(item, R.id.tv_title));
        Backend.await(() -> text(item, R.id.tvJianChaYiYi).startsWith("Records heart rate"));
        assertEquals("Baseline 110-160 bpm with accelerations and no decelerations is normal.", text(item, R.id.tvJieGuoJieDu));
        // The precautions text keeps its line break between the two tips.
        assertEquals("Eat something beforehand.\nChoose an active time.", text(item, R.id.tvZhuYiShiXiang));
    }

    @Test
    public void aVisitsResultsAreRecordedAndThePlanShowsItDone() throws Exception {
        String phone = "13800001402";
        ActivityController<PrenatalManualActivity> plan = plan(phone);
        row(plan.get(), 2).findViewById(R.id.llqibao).performClick();
        // The plan is stopped while the editor is in front, so its restart later brings it back as
        // Android would.
        plan.pause().stop();
        EditPrenatalManualInfoActivity edit = open(EditPrenatalManualInfoActivity.class, Accounts.next());
        Backend.await(() -> ((android.view.ViewGroup) edit.findViewById(R.id.flowYiChangRenShen)).getChildCount() == 2);
        // Height comes filled in with 160 before anything is typed.
        assertEquals("160", text(edit, R.id.tvShenGao));

        field(edit, R.id.tvShenGao);
        type("165");
        field(edit, R.id.tvYunQianTiZhong);
        type("55");
        field(edit, R.id.tvDangQianTiZhong);
        type("63");
        field(edit, R.id.tvXueYa);
        // Blood pressure is entered with two number pickers instead of a text box and shown as
        // "118/76".
        Dialog pressure = ShadowDialog.getLatestDialog();
        ((NumberPicker) pressure.findViewById(R.id.numberPicker)).setValue(118);
        ((NumberPicker) pressure.findViewById(R.id.numberPicker2)).setValue(76);
        HomeTest.press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("118/76", text(edit, R.id.tvXueYa));
        chip(edit, R.id.flowRenShenZhongHeZheng, "Anaemia");
        chip(edit, R.id.flowYiChangRenShen, "Abnormal position");
        Ui.byText(edit, R.string.btn_save).performClick();
        Backend.await(edit::isFinishing);

        Store.Check saved = Backend.SERVER.store().checks.get(Backend.SERVER.store().byAccount(phone).userId).get("3");
        // The ticked chips are saved as option ids "3,12" under plan id "3", the third visit.
        assertEquals("165|55|63|118/76|3,12", String.join("|", saved.height, saved.weight, saved.nowWeight, saved.bloodPressure, saved.optionIds));
        plan.restart().resume();
        Backend.await(() -> rowText(plan.get(), 2).endsWith("|Done"));
        // Once recorded, the date column shows today's date instead of the scheduled day, and the
        // state reads "Done".
        assertEquals("Check-up 3|Week 24|" + LocalDate.now() + "|Glucose tolerance test|Done", rowText(plan.get(), 2));
    }

    @Test
    public void theWeightCurveDrawsTheWeightGainedAtEachRecordedWeek() throws Exception {
        String phone = "13800001403";
        ActivityController<PrenatalManualActivity> plan = plan(phone);
        Store.User u = Backend.SERVER.store().byAccount(phone);
        // Visits 1 and 2 (weeks 12 and 16) are posted with pre-pregnancy weight 55 and current
        // weights 56 and 58.4.
        for (String[] visit : new String[][]{{"1", "55", "56"}, {"2", "55", "58.4"}}) {
            Accounts.post("player/saveCheckDetail", "userId", "" + u.userId, "token", u.token, "planId", visit[0], "height", "165",
                    "weight", visit[1], "nowWeight", visit[2], "bloodPressure", "110/70", "optionIds", "", "sign", DiscoverRulesTest.sign("saveCheckDetail"));
        }
        row(plan.get(), 2).findViewById(R.id.llqibao).performClick();
        EditPrenatalManualInfoActivity edit = open(EditPrenatalManualInfoActivity.class, Accounts.next());
        Ui.byText(edit, R.string.discover_weight_curve).performClick();
        Backend.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.chartfhr) != null);
        // Running pending work lets the dialog lay out, so the chart has a size and has drawn
        // before it is read.
        idle();
        View chart = ShadowDialog.getLatestDialog().findViewById(R.id.chartfhr);
        assertTrue(chart.getWidth() > 0);
        List<ShadowPath.Point> points = curve();
        // The plot area excludes padding: with w = 400, week 12 sits 12 * 400 / 40 = 120 pixels
        // right of the left padding.
        float w = chart.getWidth() - chart.getPaddingLeft() - chart.getPaddingRight();
        float h = chart.getHeight() - chart.getPaddingTop() - chart.getPaddingBottom();
        // weeks 0..40 across, kilograms gained 0..60 up: week 12 +1 kg, week 16 +3 kg
        List<String> expected = new ArrayList<>();
        // y counts down from the bottom of the plot area, because screen y grows downwards.
        expected.add(point(chart.getPaddingLeft() + 12 * w / 40, chart.getPaddingTop() + h - 1 * h / 60));
        expected.add(point(chart.getPaddingLeft() + 16 * w / 40, chart.getPaddingTop() + h - 3 * h / 60));
        List<String> drawn = new ArrayList<>();
        for (ShadowPath.Point p : points) {
            drawn.add(point(p.getX(), p.getY()));
        }
        assertEquals(expected, drawn);
    }

    static String point(float x, float y) {
        // Both coordinates are rounded to whole pixels, so float differences under half a pixel do
        // not fail the comparison.
        return Math.round(x) + "," + Math.round(y);
    }
}
