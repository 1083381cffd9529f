/*
 * Signs in an account per test, switches the home screen to a tab, and checks both what that tab
 * shows and that each tappable view starts the expected screen. The helper opens does the
 * click-and-check, returning the intent so a test can also assert its extras. The two tests use
 * distinct phone numbers, 13800000201 and 13800000202. Backend.await is used wherever a label
 * depends on an answer from the backend.
 */
package com.rennovia.taixinyi;

import static com.rennovia.taixinyi.Accounts.next;
import static com.rennovia.taixinyi.HomeTest.tab;
import static com.rennovia.taixinyi.HomeTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.rennovia.taixinyi.server.BackendServer;
import com.rennovia.taixinyi.server.Store;
import com.rennovia.taixinyi.ui.bluetooth.HistoryActivity;
import com.rennovia.taixinyi.ui.discover.MessageActivity;
import com.rennovia.taixinyi.ui.discover.bean.DiscoverInfoBean;
import com.rennovia.taixinyi.ui.discover.ui.activity.BabyChangeActivity;
import com.rennovia.taixinyi.ui.discover.ui.activity.BabyMaDiaryActivity;
import com.rennovia.taixinyi.ui.discover.ui.activity.DeliveryListActivity;
import com.rennovia.taixinyi.ui.discover.ui.activity.NewMaChangeActivity;
import com.rennovia.taixinyi.ui.discover.ui.activity.NewMaSchoolActivity;
import com.rennovia.taixinyi.ui.discover.ui.activity.PrenatalEducationMusicActivity;
import com.rennovia.taixinyi.ui.discover.ui.activity.PrenatalManualActivity;
import com.rennovia.taixinyi.ui.discover.ui.activity.RishSelfTeskActivity;
import com.rennovia.taixinyi.ui.discover.ui.activity.SearchActivity;
import com.rennovia.taixinyi.ui.discover.ui.activity.WxBDActivity;
import com.rennovia.taixinyi.ui.home.MainActivity;
import com.rennovia.taixinyi.ui.mine.ui.activity.AboutUsActivity;
import com.rennovia.taixinyi.ui.mine.ui.activity.HelpAndFeedbackActivity;
import com.rennovia.taixinyi.ui.mine.ui.activity.MyServiceActivity;
import com.rennovia.taixinyi.ui.mine.ui.activity.MyServiceDetailsActivity;
import com.rennovia.taixinyi.ui.mine.ui.activity.PersonInfoActivity;
import com.rennovia.taixinyi.ui.mine.ui.activity.SettingActivity;
import com.rennovia.taixinyi.ui.my.MyDeviceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;

/** The Discover and Mine tabs of the home screen. */
@RunWith(RobolectricTestRunner.class)
public class TabsTest {

    /**
     * Clicks the view, takes the Intent that Accounts.next() hands back, and fails unless its
     * component class name equals the expected screen's. If the id is not in the current layout,
     * findViewById gives null and the click throws.
     */
    private static Intent opens(Activity main, int id, Class<?> screen) {
        main.findViewById(id).performClick();
        Intent intent = next();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void discoverTabShowsTheWeekAndOpensEachScreen() throws Exception {
        MainActivity main = Accounts.signIn("13800000201");
        // Tab 0 is the Discover tab; the Mine test below uses tab 2.
        tab(main, 0);
        // due in 100 days: 180 days pregnant, week 25 + 5
        Backend.await(() -> text(main, R.id.tv_week).equals("Week 25+5"));
        assertTrue(text(main, R.id.tv_change).length() > 0);

        opens(main, R.id.tv_search, SearchActivity.class);
        opens(main, R.id.tv_message, MessageActivity.class);
        opens(main, R.id.tv_school, NewMaSchoolActivity.class);
        // The two change screens get only the whole weeks, 25, not the 5 extra days. The default 0
        // of getIntExtra makes an absent extra fail the check.
        assertEquals(25, opens(main, R.id.tv_mum_change, NewMaChangeActivity.class).getIntExtra("weeks", 0));
        assertEquals(25, opens(main, R.id.tv_baby_change, BabyChangeActivity.class).getIntExtra("weeks", 0));
        opens(main, R.id.tv_music, PrenatalEducationMusicActivity.class);
        opens(main, R.id.tv_manual, PrenatalManualActivity.class);
        opens(main, R.id.tv_delivery, DeliveryListActivity.class);
        Intent diary = opens(main, R.id.tv_diary, BabyMaDiaryActivity.class);
        // The diary gets the week count inside a serialized DiscoverInfoBean rather than as a
        // plain int extra, and it must also be 25.
        assertEquals(25, ((DiscoverInfoBean) diary.getSerializableExtra("bean")).getPregnantWeeks());
        Accounts.open(BabyMaDiaryActivity.class, diary);
    }

    @Test
    public void mineTabShowsTheUserAndOpensEachRow() throws Exception {
        String phone = "13800000202";
        MainActivity main = Accounts.signIn(phone);
        // The backend's store supplies the signed-in user's id and token, which the update request
        // below must carry.
        Store.User u = Backend.SERVER.store().byAccount(phone);
        // Renames the user directly through the backend API, signed for today's date, so the Mine
        // tab has a known name to wait for.
        Accounts.post("player/uptPlayerData", "userId", "" + u.userId, "token", u.token, "name", "Lin Yu",
                "sign", BackendServer.sign("uptPlayerData", LocalDate.now()));
        tab(main, 2);
        Backend.await(() -> text(main, R.id.tv_mine_fragment_name).equals("Lin Yu"));
        assertEquals("0", text(main, R.id.tv_mine_testselft));
        // The test connects no monitor, so the state must be the app's own off string. It is read
        // from resources so the check holds in any locale.
        assertEquals(main.getString(R.string.connect_state_off), text(main, R.id.tv_mine_connect_state));

        opens(main, R.id.rl_jiancelishi, HistoryActivity.class);
        // Both the edit icon and the avatar lead to the same PersonInfoActivity.
        opens(main, R.id.iv_mine_modify, PersonInfoActivity.class);
        opens(main, R.id.head_img, PersonInfoActivity.class);
        opens(main, R.id.rl_my_equipment, MyDeviceActivity.class);
        opens(main, R.id.rl_my_service, MyServiceActivity.class);
        // The buy row reuses MyServiceDetailsActivity and selects its page through the
        // SERVICE_TITLE extra.
        assertEquals(main.getString(R.string.title_buy),
                opens(main, R.id.rl_buy_equipment, MyServiceDetailsActivity.class).getStringExtra("SERVICE_TITLE"));
        opens(main, R.id.rl_feedback, HelpAndFeedbackActivity.class);
        opens(main, R.id.rl_about_us, AboutUsActivity.class);
        opens(main, R.id.right_iv, SettingActivity.class);
        // The self-test row must pass tag 1; the default 0 of getIntExtra means an absent tag
        // fails.
        assertEquals(1, opens(main, R.id.ll_mine_test, RishSelfTeskActivity.class).getIntExtra("tag", 0));
        opens(main, R.id.rl_bd_wx, WxBDActivity.class);

    }
}
