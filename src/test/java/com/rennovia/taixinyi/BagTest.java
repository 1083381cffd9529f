/*
 * Robolectric tests of the hospital bag, plus helpers that BagRulesTest reuses. A new user's bag
 * is opened from the Discover tab, and the helpers wait until the first checklist has loaded; the
 * edit screen is opened from whichever tab is shown. Lists are read by building every row through
 * the adapter and joining one text view per row with "|", so asserts compare whole lists in order.
 * What was saved is read straight from the server's store, not through the app. Backend.await
 * polls the main looper, because list contents arrive from responses on other threads.
 */
package com.rennovia.taixinyi;

import static com.rennovia.taixinyi.Accounts.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.rennovia.taixinyi.server.Store;
import com.rennovia.taixinyi.ui.discover.ui.activity.DeliveryListActivity;
import com.rennovia.taixinyi.ui.discover.ui.activity.InHospitalMustActivity;
import com.rennovia.taixinyi.ui.discover.ui.activity.SelfAddActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/** The hospital bag: each tab's checklist ticked off, and the edit screen's preset, own and deleted goods. */
@RunWith(RobolectricTestRunner.class)
public class BagTest {

    /** Opens the hospital bag from the Discover tab of a new user and waits for the first tab's checklist. */
    static ActivityController<DeliveryListActivity> bag(String phone) throws Exception {
        Intent intent = DiscoverTest.fromDiscover(phone, R.id.tv_delivery);
        ActivityController<DeliveryListActivity> bag = Robolectric.buildActivity(DeliveryListActivity.class, intent).setup();
        // Splitting on "|" counts the rows: three names mean the first checklist has loaded, while
        // an empty list gives "", whose split has length 1, so the wait cannot pass early.
        Backend.await(() -> names(bag.get(), R.id.weiWanChengListView_first).split("\\|").length == 3);
        return bag;
    }

    /** The rows of a list, one text view's texts joined by "|". */
    static String texts(ListView list, int id) {
        StringBuilder sb = new StringBuilder();
        // The loop condition also covers a missing list or adapter, giving "" instead of throwing;
        // for rows "A" and "B" the result is "A|B".
        for (int i = 0; list != null && list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            // Every row must contain a TextView with the given id, or the cast or getText throws.
            sb.append(i == 0 ? "" : "|").append(((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText());
        }
        return sb.toString();
    }

    /** The goods names a checklist of the screen shows. */
    static String names(Activity screen, int list) {
        return texts(screen.findViewById(list), R.id.tv_necessary_name);
    }

    static List<Store.Goods> stored(String phone) {
        // Looks the user up by phone number and returns the goods list the store keeps under that
        // user's id.
        return Backend.SERVER.store().goods.get(Backend.SERVER.store().byAccount(phone).userId);
    }

    /** Opens the edit screen from the shown tab and waits for its preset goods. */
    static InHospitalMustActivity edit(Activity bag) {
        // The edit button is taken from the page of the tab that is currently shown, so the edit
        // screen opens for that tab.
        DiscoverTest.page(bag).findViewById(R.id.btnEdit).performClick();
        InHospitalMustActivity edit = open(InHospitalMustActivity.class, Accounts.next());
        // The preset list arrives asynchronously, and an empty adapter means it has not loaded
        // yet.
        Backend.await(() -> ((ListView) edit.findViewById(R.id.listViewXItong)).getAdapter().getCount() > 0);
        return edit;
    }

    @Test
    public void eachTabsChecklistIsTickedOffIntoTheGoodsGot() throws Exception {
        String phone = "13800001451";
        Activity bag = bag(phone).get();
        assertEquals("For hospital", DiscoverTest.tab(bag));
        assertEquals("Maternity pads|Nursing bra|Maternity pyjamas", names(bag, R.id.weiWanChengListView_first));
        assertEquals("", names(bag, R.id.wanChengListView_first));
        // The third tab's checklist loads on its own reply, so it is awaited rather than asserted.
        Backend.await(() -> names(bag, R.id.weiWanChengListView_third).equals("Nappies|Baby clothes|Swaddle blanket"));

        ListView toGet = bag.findViewById(R.id.weiWanChengListView_first);
        // Ticking row 1 ("Nursing bra") moves it from to-get to got; both lists are awaited
        // together, because the change only shows after the server replies.
        toGet.getAdapter().getView(1, null, toGet).findViewById(R.id.cb_necessary).performClick();
        Backend.await(() -> names(bag, R.id.wanChengListView_first).equals("Nursing bra")
                && names(bag, R.id.weiWanChengListView_first).equals("Maternity pads|Maternity pyjamas"));
        ListView got = bag.findViewById(R.id.wanChengListView_first);
        assertTrue(((CheckBox) got.getAdapter().getView(0, null, got).findViewById(R.id.cb_necessary)).isChecked());
        Store.Goods g = stored(phone).get(0);
        // A tick on the first tab is stored as a goods record of type "1" (own labour-tab items
        // use "2" in BagRulesTest), carrying the preset's name, description and amount.
        assertEquals("1|Nursing bra|Makes feeding easier|2", String.join("|", g.goodsType, g.goodsName, g.goodsDesc, g.amount));

        // the last item still to get on a tab leaves "to get" empty
        DiscoverTest.select(bag, 1);
        ListView labour = bag.findViewById(R.id.weiWanChengListView_second);
        Backend.await(() -> names(bag, R.id.weiWanChengListView_second).equals("ID card|Check-up record book"));
        // Position 0 is ticked twice: once "ID card" has left, position 0 holds "Check-up record
        // book".
        labour.getAdapter().getView(0, null, labour).findViewById(R.id.cb_necessary).performClick();
        Backend.await(() -> names(bag, R.id.weiWanChengListView_second).equals("Check-up record book"));
        labour.getAdapter().getView(0, null, labour).findViewById(R.id.cb_necessary).performClick();
        Backend.await(() -> names(bag, R.id.wanChengListView_second).equals("ID card|Check-up record book")
                && names(bag, R.id.weiWanChengListView_second).isEmpty());
        // Three records in all: one tick from the first tab and two from the labour tab.
        assertEquals(3, stored(phone).size());
    }

    @Test
    public void theEditScreenAddsPresetAndOwnGoodsAndDeletesThem() throws Exception {
        String phone = "13800001452";
        ActivityController<DeliveryListActivity> bag = bag(phone);
        InHospitalMustActivity edit = edit(bag.get());
        assertEquals("Maternity pads|Nursing bra|Maternity pyjamas", texts(edit.findViewById(R.id.listViewXItong), R.id.tvName));
        // The bag is paused and stopped as if the edit screen covered it, so the later restart and
        // resume bring it back to the front the way Android would.
        bag.pause().stop();
        Ui.byText(edit, R.string.yzm).performClick();
        Backend.await(edit::isFinishing);
        bag.restart().resume();
        // After the edit screen finishes through the R.string.yzm button, the reopened bag's got
        // list shows "Maternity hat".
        Backend.await(() -> names(bag.get(), R.id.wanChengListView_first).equals("Maternity hat"));

        InHospitalMustActivity again = edit(bag.get());
        ListView own = again.findViewById(R.id.listView);
        Backend.await(() -> texts(own, R.id.tvName).equals("Maternity hat"));
        Ui.byText(again, R.string.title_zdy).performClick();
        // The intent is kept so that the result can later be handed back with receiveResult.
        Intent add = shadowOf(again).getNextStartedActivityForResult().intent;
        SelfAddActivity self = open(SelfAddActivity.class, add);
        ((TextView) self.findViewById(R.id.editSet)).setText("Baby wipes");
        // Two presses of "+" take the new item to 3, which the own list's counts "1|3" confirm
        // further down.
        Ui.byText(self.getWindow().getDecorView(), "+").performClick();
        Ui.byText(self.getWindow().getDecorView(), "+").performClick();
        Ui.byText(self, R.string.btn_sure).performClick();
        Backend.await(self::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(self).getResultCode());
        // receiveResult delivers the own-item screen's RESULT_OK to the edit screen, which then
        // shows the new item in its own list.
        shadowOf(again).receiveResult(add, Activity.RESULT_OK, null);
        Backend.await(() -> texts(own, R.id.tvName).equals("Maternity hat|Baby wipes"));
        assertEquals("1|3", texts(own, R.id.tvCount));

        // Row 0 ("Maternity hat") is deleted after the confirm dialog's positive button, leaving
        // "Baby wipes" as the only stored record.
        own.getAdapter().getView(0, null, own).findViewById(R.id.img_7).performClick();
        HomeTest.press(DialogInterface.BUTTON_POSITIVE);
        Backend.await(() -> texts(own, R.id.tvName).equals("Baby wipes"));
        assertEquals(1, stored(phone).size());
        assertEquals("Baby wipes", stored(phone).get(0).goodsName);
    }
}
