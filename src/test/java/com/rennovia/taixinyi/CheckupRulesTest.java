/*
 * Robolectric tests of the check-up plan's rules, built on CheckupTest's helpers for opening the
 * plan and reading its rows. Each test puts its user into a known state before checking a screen,
 * by changing the server's store, posting through the API or taking the visitor path from the
 * launcher. The editor helper opens visit 3's editor and waits until its flowYiChangRenShen chip
 * group holds two chips, because the options load asynchronously.
 */
package com.rennovia.taixinyi;

import static com.rennovia.taixinyi.Accounts.next;
import static com.rennovia.taixinyi.Accounts.open;
import static com.rennovia.taixinyi.CheckupTest.chip;
import static com.rennovia.taixinyi.CheckupTest.list;
import static com.rennovia.taixinyi.CheckupTest.plan;
import static com.rennovia.taixinyi.CheckupTest.row;
import static com.rennovia.taixinyi.CheckupTest.rowText;
import static com.rennovia.taixinyi.HomeTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.rennovia.taixinyi.server.Store;
import com.rennovia.taixinyi.ui.discover.ui.activity.EditPrenatalManualInfoActivity;
import com.rennovia.taixinyi.ui.discover.ui.activity.PrenatalManualInfoActivity;
import com.rennovia.taixinyi.ui.discover.ui.activity.ProjectInfoActivity;
import com.rennovia.taixinyi.ui.discover.ui.activity.YKBirthDataActivity;
import com.rennovia.taixinyi.ui.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

/** The rules under the check-up plan: a visitor's plan, an expired plan, visits not due, refused saves, saved results. */
@RunWith(RobolectricTestRunner.class)
public class CheckupRulesTest {

    static Store.User user(String phone) {
        return Backend.SERVER.store().byAccount(phone);
    }

    /** Opens the editor of the third visit (week 24, due and not recorded) and waits for its chips. */
    static EditPrenatalManualInfoActivity editor(Activity plan) {
        // Row index 2 is the third visit (week 24); tapping its llqibao area opens the editor.
        row(plan, 2).findViewById(R.id.llqibao).performClick();
        EditPrenatalManualInfoActivity edit = open(EditPrenatalManualInfoActivity.class, next());
        Backend.await(() -> ((ViewGroup) edit.findViewById(R.id.flowYiChangRenShen)).getChildCount() == 2);
        return edit;
    }

    /** A visitor (due date only) sees her plan by her due date and reads a visit's items; her balloons open nothing. */
    @Test
    public void aVisitorSeesThePlanOfHerDueDateAndReadsItsItems() throws Exception {
        AppStart.launch().findViewById(R.id.ll_yk).performClick();
        Activity birth = open(YKBirthDataActivity.class, next());
        birth.findViewById(R.id.tvChildBirth).performClick();
        // 280 - 200 = 80 days into the pregnancy, which is 11 weeks and 3 days, so the home
        // screen's week text starts "Week 11".
        LocalDate due = LocalDate.now().plusDays(200);
        Accounts.pickDate(due);
        Ui.byText(birth, R.string.btn_sure).performClick();
        MainActivity main = open(MainActivity.class, next());
        HomeTest.tab(main, 0);
        Backend.await(() -> text(main, R.id.tv_week).startsWith("Week 11"));
        main.findViewById(R.id.tv_manual).performClick();
        Activity plan = CheckupTest.shown(next()).get();
        // For a visitor the first visit reads "Upcoming", while a signed-up user due in 100 days
        // sees "Not filled in" in CheckupTest.
        assertEquals("Check-up 1|Week 12|" + CheckupTest.day(due, 12) + "|Registration, ultrasound|Upcoming", rowText(plan, 0));

        // The toast count is taken first, so the assert after the tap proves that no toast
        // appeared at all, not even a repeat of an earlier text.
        int toasts = ShadowToast.shownToastCount();
        row(plan, 0).findViewById(R.id.llqibao).performClick();
        assertNull(next());
        assertEquals(toasts, ShadowToast.shownToastCount());
        DiscoverTest.tapRow(list(plan), 0);
        Activity visit = open(PrenatalManualInfoActivity.class, next());
        ListView special = visit.findViewById(R.id.listSpecial);
        // The special-items list loads on a reply, so the test waits until its single row is in.
        Backend.await(() -> special.getAdapter().getCount() == 1);
        DiscoverTest.tapRow(special, 0);
        Activity item = open(ProjectInfoActivity.class, next());
        Backend.await(() -> text(item, R.id.tvJieGuoJieDu).equals("Under 3 mm is normal."));
        assertEquals("NT scan", text(item, R.id.tv_title));
    }

    /** Past the due date the plan is over: every visit but the last turns grey, whatever its state. */
    @Test
    public void anExpiredPlanGreysEveryVisitButTheLast() throws Exception {
        String phone = "13800001411";
        android.content.Intent intent = DiscoverTest.fromDiscover(phone, R.id.tv_manual);
        // The server answers requests on other threads, so the due date is changed under the
        // store's lock; it is set three days in the past.
        synchronized (Backend.SERVER.store()) {
            user(phone).expdate = LocalDate.now().minusDays(3).toString();
        }
        Activity plan = CheckupTest.shown(intent).get();
        // Rows 0 to 3 must be grey #e2e2e2, while row 4 keeps main_color.
        for (int i = 0; i < 4; i++) {
            assertEquals(Color.parseColor("#e2e2e2"), ((CardView) row(plan, i)).getCardBackgroundColor().getDefaultColor());
        }
        assertEquals(plan.getResources().getColor(R.color.main_color), ((CardView) row(plan, 4)).getCardBackgroundColor().getDefaultColor());
    }

    /** A visit not yet due opens no editor, and the editor refuses a save without the current weight. */
    @Test
    public void aVisitNotDueOpensNoEditorAndASaveNeedsTheCurrentWeight() throws Exception {
        String phone = "13800001412";
        Activity plan = plan(phone).get();
        // Row 3 is visit 4 (week 32), which is not yet due, so a tap shows toast_time_wd and
        // starts no activity.
        row(plan, 3).findViewById(R.id.llqibao).performClick();
        assertEquals(plan.getString(R.string.toast_time_wd), ShadowToast.getTextOfLatestToast());
        assertNull(next());

        EditPrenatalManualInfoActivity edit = editor(plan);
        // Save is pressed without the current weight, so it must be refused with
        // toast_write_weight.
        Ui.byText(edit, R.string.btn_save).performClick();
        assertEquals(edit.getString(R.string.toast_write_weight), ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
        // A refused save writes nothing, so the store has no checks entry for the user at all, not
        // even an empty one.
        assertNull(Backend.SERVER.store().checks.get(user(phone).userId));
    }

    /** A recorded visit opens with its results and ticked chips; an unticked chip is dropped when saved again. */
    @Test
    public void aRecordedVisitOpensWithItsResultsAndAnUntickedChipIsDropped() throws Exception {
        String phone = "13800001413";
        Activity plan = plan(phone).get();
        Store.User u = user(phone);
        // Visit 3 is recorded through the API with options 1 and 11 ticked, so the editor opens on
        // saved values.
        Accounts.post("player/saveCheckDetail", "userId", "" + u.userId, "token", u.token, "planId", "3", "height", "158",
                "weight", "50", "nowWeight", "57", "bloodPressure", "125/82", "optionIds", "1,11", "sign", DiscoverRulesTest.sign("saveCheckDetail"));
        EditPrenatalManualInfoActivity edit = editor(plan);
        assertEquals("158|50|57|125/82", String.join("|", text(edit, R.id.tvShenGao), text(edit, R.id.tvYunQianTiZhong),
                text(edit, R.id.tvDangQianTiZhong), text(edit, R.id.tvXueYa)));
        // A chip's text view sits inside the chip view, and the parent's selected state shows
        // whether the option is ticked.
        View hypertension = (View) Ui.byText(edit.findViewById(R.id.flowRenShenZhongHeZheng), "Gestational hypertension").getParent();
        assertTrue(hypertension.isSelected());
        assertFalse(((View) Ui.byText(edit.findViewById(R.id.flowRenShenZhongHeZheng), "Anaemia").getParent()).isSelected());

        // Tapping "Gestational hypertension" again unticks it, so the saved options go from "1,11"
        // to "11".
        chip(edit, R.id.flowRenShenZhongHeZheng, "Gestational hypertension");
        Ui.byText(edit, R.string.btn_save).performClick();
        Backend.await(edit::isFinishing);
        assertEquals("11", Backend.SERVER.store().checks.get(u.userId).get("3").optionIds);
    }

    /** With nothing recorded the weight curve says so and draws no line. */
    @Test
    public void theWeightCurveWithNothingRecordedSaysSo() throws Exception {
        EditPrenatalManualInfoActivity edit = editor(plan("13800001414").get());
        Ui.byText(edit, R.string.discover_weight_curve).performClick();
        // The dialog and its chart appear asynchronously, so both are awaited before the chart is
        // read.
        Backend.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.chartfhr) != null);
        Accounts.idle();
        View chart = ShadowDialog.getLatestDialog().findViewById(R.id.chartfhr);
        assertEquals("[No data yet]", ReportTest.texts(chart).toString());
        // No path was drawn, so the chart drew no line.
        assertEquals(0, ReportTest.drawn(chart).getPathPaintHistoryCount());
    }
}
