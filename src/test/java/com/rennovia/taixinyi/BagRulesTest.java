/*
 * Robolectric tests of the hospital-bag rules that drive the screens against the shared backend
 * and check both the UI and the server's store. They reuse BagTest's helpers to open the bag and
 * its edit screen and to read list rows. Some of them write data straight through the server API,
 * with a sign from DiscoverRulesTest, so that a screen opens in a known state or falls out of step
 * with the server.
 */
package com.rennovia.taixinyi;

import static com.rennovia.taixinyi.Accounts.open;
import static com.rennovia.taixinyi.BagTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.rennovia.taixinyi.server.Store;
import com.rennovia.taixinyi.ui.discover.ui.activity.DeliveryListActivity;
import com.rennovia.taixinyi.ui.discover.ui.activity.InHospitalMustActivity;
import com.rennovia.taixinyi.ui.discover.ui.activity.SelfAddActivity;
import com.rennovia.taixinyi.ui.discover.ui.activity.YKBirthDataActivity;
import com.rennovia.taixinyi.ui.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

/** The rules under the hospital bag: a visitor's bag, an own item needs a name and a count, a refused delete. */
@RunWith(RobolectricTestRunner.class)
public class BagRulesTest {

    /** An own item needs a name, then a count above 0 (the count stops at 0); nothing is sent until both are given. */
    @Test
    public void anOwnItemNeedsANameAndACount() throws Exception {
        String phone = "13800001461";
        InHospitalMustActivity edit = BagTest.edit(BagTest.bag(phone).get());
        Ui.byText(edit, R.string.title_zdy).performClick();
        // The own-item screen is started for a result, so its intent is taken from
        // getNextStartedActivityForResult rather than from Accounts.next.
        SelfAddActivity self = open(SelfAddActivity.class, shadowOf(edit).getNextStartedActivityForResult().intent);
        View root = self.getWindow().getDecorView();
        // With no name typed, Sure is refused first with the name toast, before the count is ever
        // checked.
        Ui.byText(self, R.string.btn_sure).performClick();
        assertEquals(self.getString(R.string.please_write_name_case), ShadowToast.getTextOfLatestToast());

        ((TextView) self.findViewById(R.id.editSet)).setText("Baby wipes");
        // With a name now given, the count is pressed down to read 0, so the second refusal, the
        // count toast, can be checked on its own.
        Ui.byText(root, "-").performClick();
        Ui.byText(root, "-").performClick();
        assertEquals("0", ((TextView) self.findViewById(R.id.tvCount)).getText().toString());
        Ui.byText(self, R.string.btn_sure).performClick();
        assertEquals(self.getString(R.string.please_write_case_num), ShadowToast.getTextOfLatestToast());
        Accounts.idle();
        // Neither refusal may reach the server: the screen stays open and the user's stored goods
        // list stays empty.
        assertFalse(self.isFinishing());
        assertTrue(BagTest.stored(phone).isEmpty());
    }

    /** A visitor (due date only) has no checklist of her own: the hospital bag opens on its tabs without one. */
    @Test
    public void aVisitorsHospitalBagOpensWithoutAChecklist() throws Exception {
        // The ll_yk entry on the first screen takes the visitor path instead of signing up, so
        // this user has only a due date.
        AppStart.launch().findViewById(R.id.ll_yk).performClick();
        Activity birth = open(YKBirthDataActivity.class, Accounts.next());
        birth.findViewById(R.id.tvChildBirth).performClick();
        Accounts.pickDate(LocalDate.now().plusDays(200));
        Ui.byText(birth, R.string.btn_sure).performClick();
        MainActivity main = open(MainActivity.class, Accounts.next());
        HomeTest.tab(main, 0);
        main.findViewById(R.id.tv_delivery).performClick();
        Activity bag = open(DeliveryListActivity.class, Accounts.next());
        Accounts.idle();
        assertEquals("For hospital", DiscoverTest.tab(bag));
        // With no checklist, the first tab's to-get list view is absent altogether, so
        // findViewById returns null rather than an empty list.
        assertNull(bag.findViewById(R.id.weiWanChengListView_first));
    }

    /** An item deleted meanwhile on another device: the server's refusal is shown and the row stays. */
    @Test
    public void aDeleteTheServerRefusesShowsWhyAndKeepsTheRow() throws Exception {
        String phone = "13800001462";
        BagTest.bag(phone);
        Store.User u = Backend.SERVER.store().byAccount(phone);
        String sign = DiscoverRulesTest.sign("addMyselfGoods");
        // The own item is created through the API before the edit screen opens, so the screen has
        // to load it from the server.
        Accounts.post("player/addMyselfGoods", "userId", "" + u.userId, "token", u.token, "goodsType", "2", "goodsName", "Snacks", "amount", "4", "sign", sign);
        // goodsType 2 in the extra is the same type the own item was stored under, so the screen
        // opens on the labour tab and shows the item in its own list.
        InHospitalMustActivity edit = open(InHospitalMustActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), InHospitalMustActivity.class).putExtra("goodsType", 2));
        ListView own = edit.findViewById(R.id.listView);
        // The list is filled from a response on another thread, so the test waits for the row
        // instead of asserting at once.
        Backend.await(() -> texts(own, R.id.tvName).equals("Snacks"));
        assertEquals("For labour", HomeTest.text(edit, R.id.tv_title));
        assertEquals("ID card|Check-up record book", texts(edit.findViewById(R.id.listViewXItong), R.id.tvName));

        // The item's server id is read from the store and the item is deleted behind the screen's
        // back, so the screen still shows a row the server no longer has.
        String dataId = "" + Backend.SERVER.store().goods.get(u.userId).get(0).dataId;
        Accounts.post("player/delMyGoods", "userId", "" + u.userId, "token", u.token, "dataId", dataId, "sign", DiscoverRulesTest.sign("delMyGoods"));
        // getView with no recycled view builds a row for position 0, and its delete icon's
        // listener runs even though that row is not attached to the list.
        own.getAdapter().getView(0, null, own).findViewById(R.id.img_7).performClick();
        HomeTest.press(DialogInterface.BUTTON_POSITIVE);
        // The toast text is the server's refusal, and the row is expected to survive it unchanged.
        Backend.await(() -> "No such item".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Snacks", texts(own, R.id.tvName));
    }
}
