/*
 * Covers the rules and error paths under the Discover screens, mixing app taps with direct calls
 * to the test backend. Each direct call carries a sign from sign, which the server computes for
 * today's date. likeAs uses these calls to sign another user in and like article 37, so the open
 * article sees counts it did not cause. firstArticle opens row 0 of the new-mum school's first tab
 * and waits for its title. The tests go on from there or from the Discover links DiscoverTest
 * provides, with run moving time for the weekly pages and the music player.
 */
package com.rennovia.taixinyi;

import static com.rennovia.taixinyi.Accounts.next;
import static com.rennovia.taixinyi.Accounts.open;
import static com.rennovia.taixinyi.DiscoverTest.fromDiscover;
import static com.rennovia.taixinyi.DiscoverTest.page;
import static com.rennovia.taixinyi.DiscoverTest.pageText;
import static com.rennovia.taixinyi.DiscoverTest.rows;
import static com.rennovia.taixinyi.DiscoverTest.run;
import static com.rennovia.taixinyi.DiscoverTest.tab;
import static com.rennovia.taixinyi.DiscoverTest.tapRow;
import static com.rennovia.taixinyi.HomeTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;

import com.rennovia.taixinyi.server.BackendServer;
import com.rennovia.taixinyi.server.Store;
import com.rennovia.taixinyi.ui.discover.ui.activity.BabyChangeActivity;
import com.rennovia.taixinyi.ui.discover.ui.activity.NewMaChangeActivity;
import com.rennovia.taixinyi.ui.discover.ui.activity.NewMaSchoolActivity;
import com.rennovia.taixinyi.ui.discover.ui.activity.NewMaSchoolInfoActivity;
import com.rennovia.taixinyi.ui.discover.ui.activity.PrenatalEducationMusicActivity;
import com.rennovia.taixinyi.ui.discover.ui.activity.YKBirthDataActivity;
import com.rennovia.taixinyi.ui.discover.util.MediaHelper;
import com.rennovia.taixinyi.ui.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

/** The rules and error paths under the discover screens: likes, share clients, visitors, the player's pause. */
@RunWith(RobolectricTestRunner.class)
public class DiscoverRulesTest {

    static String sign(String action) {
        // The sign depends on the action and today's date, so a value computed now matches only
        // requests made on the same day.
        return BackendServer.sign(action, LocalDate.now());
    }

    /** Opens the first article of the first tab of the new-mum school. */
    static Activity firstArticle(Intent school) {
        Activity list = open(NewMaSchoolActivity.class, school);
        // Waits for the first tab's rows, so that row 0 is the named article when it is tapped.
        Backend.await(() -> rows(list).equals("Eating well in pregnancy"));
        tapRow(page(list).findViewById(R.id.listView), 0);
        Activity article = open(NewMaSchoolInfoActivity.class, next());
        Backend.await(() -> text(article, R.id.tvName).equals("Eating well in pregnancy"));
        return article;
    }

    /** Another mother likes article 37 as the stand-in's user would. */
    static void likeAs(String phone) throws Exception {
        // A code is requested for the phone and then read back from the store as the last one
        // issued, so the login needs no real message.
        Accounts.post("common/getMobileCode", "mobile", phone, "type", "1", "sign", sign("getMobileCode"));
        Accounts.post("player/login", "account", phone, "yanzm", Backend.SERVER.store().lastCode(phone), "sign", sign("login"));
        Store.User u = Backend.SERVER.store().byAccount(phone);
        // The like goes to the server directly for article 37, with the new user's id and token.
        Accounts.post("resource/thumbsUp", "userId", "" + u.userId, "token", u.token, "newsId", "37", "sign", sign("thumbsUp"));
    }

    /** Others like the article while it is open: each like shows the server's count, and her second like adds none. */
    @Test
    public void aLikeCountsOncePerUserAndShowsTheServersCount() throws Exception {
        Activity article = firstArticle(fromDiscover("13800001311", R.id.tv_school));
        // The count shown when the article opens is the baseline for every later count.
        int shown = Integer.parseInt(text(article, R.id.tvDianZan));
        likeAs("13800001318");
        article.findViewById(R.id.tvDianZan).performClick();
        // One other user's like plus her own makes the screen show the server's count, shown + 2.
        Backend.await(() -> text(article, R.id.tvDianZan).equals("" + (shown + 2)));
        likeAs("13800001319");
        article.findViewById(R.id.tvDianZan).performClick();
        // Her second tap adds nothing, so only the other user's like raises it to shown + 3. That
        // is also the number of users the store holds for article 37.
        Backend.await(() -> text(article, R.id.tvDianZan).equals("" + (shown + 3)));
        assertEquals(shown + 3, Backend.SERVER.store().likes.get("37").size());
    }

    /** Each share button asks for its own platform's client: a missing one is named and nothing is shared. */
    @Test
    public void aShareNeedsThePlatformsClient() throws Exception {
        Activity article = firstArticle(fromDiscover("13800001312", R.id.tv_school));
        // Only the third button's package is installed, so each of the first two reports the
        // missing client and DiscoverTest.shared stays null.
        DiscoverTest.installApp("com.sina.weibo");
        for (int id : new int[]{R.id.weiXin, R.id.weiXinFriends}) {
            article.findViewById(R.id.right_iv).performClick();
            ShadowDialog.getLatestDialog().findViewById(id).performClick();
            assertEquals(article.getString(R.string.no_install_wx), ShadowToast.getTextOfLatestToast());
            assertNull(DiscoverTest.shared());
        }
        article.findViewById(R.id.right_iv).performClick();
        // The third button finds its package, and the shared intent is addressed to it.
        ShadowDialog.getLatestDialog().findViewById(R.id.weiBo).performClick();
        assertEquals(article.getString(R.string.share_success), ShadowToast.getTextOfLatestToast());
        assertEquals("com.sina.weibo", DiscoverTest.shared().getPackage());
    }

    /** A visitor (due date only) reads the articles and the weekly changes of her week. */
    @Test
    public void aVisitorReadsArticlesAndWeeklyChangesByHerDueDate() throws Exception {
        // From the start screen the visitor path skips sign-in and only asks for a due date.
        AppStart.launch().findViewById(R.id.ll_yk).performClick();
        Activity birth = open(YKBirthDataActivity.class, next());
        birth.findViewById(R.id.tvChildBirth).performClick();
        // 80 = 11 × 7 + 3, which is why the tab shows Week 11.
        Accounts.pickDate(LocalDate.now().plusDays(200));
        Ui.byText(birth, R.string.btn_sure).performClick();
        MainActivity main = open(MainActivity.class, next());
        HomeTest.tab(main, 0);
        // due in 200 days: 80 days pregnant, week 11
        Backend.await(() -> text(main, R.id.tv_week).startsWith("Week 11"));

        main.findViewById(R.id.tv_mum_change).performClick();
        Activity mum = open(NewMaChangeActivity.class, next());
        // Gives the screen time to select the tab for her week before the selected tab's title is
        // read.
        run(300);
        assertEquals("Week 11", tab(mum));
        Backend.await(() -> pageText(mum, R.id.tvMaDesc).startsWith("Early weeks"));
        main.findViewById(R.id.tv_baby_change).performClick();
        Activity baby = open(BabyChangeActivity.class, next());
        run(300);
        assertEquals("Week 11", tab(baby));
        Backend.await(() -> pageText(baby, R.id.tvBabyDesc).startsWith("Baby is a tiny embryo"));

        main.findViewById(R.id.tv_school).performClick();
        Activity article = firstArticle(next());
        // A visitor reaches the same first article, and its tag is shown.
        assertEquals("Daily life", text(article, R.id.tvTag));
    }

    /** Opened without a week, the weekly changes start at their first week. */
    @Test
    public void weeklyChangesWithoutAWeekOpenAtTheFirst() throws Exception {
        Intent from = fromDiscover("13800001313", R.id.tv_mum_change);
        // A new intent holding only the component drops any week the Discover link would pass, and
        // the baby screen is started the same bare way.
        Activity mum = open(NewMaChangeActivity.class, new Intent().setComponent(from.getComponent()));
        Activity baby = open(BabyChangeActivity.class, new Intent(mum, BabyChangeActivity.class));
        run(300);
        // The two screens start at different first weeks: Week 2 for the mother and Week 1 for the
        // baby.
        assertEquals("Week 2", tab(mum));
        assertEquals("Week 1", tab(baby));
        Backend.await(() -> pageText(mum, R.id.tvMaDesc).startsWith("Early weeks"));
    }

    /** Tapping the playing row pauses it where it is and stops the disc; the big button plays on from there; closing stops the disc. */
    @Test
    public void tappingThePlayingRowPausesItAndTheDisc() throws Exception {
        Intent intent = fromDiscover("13800001314", R.id.tv_music);
        ActivityController<PrenatalEducationMusicActivity> controller = DiscoverTest.music(intent);
        Activity music = controller.get();
        ListView list = music.findViewById(R.id.listView);
        ImageView disc = music.findViewById(R.id.imgView);

        // The first tap starts row 0, and after 500 ms it is playing.
        tapRow(list, 0);
        run(500);
        assertTrue(MediaHelper.getInstance().getMediaPlayer().isPlaying());
        // A second tap on the same row pauses it, at least 300 ms in and with the disc turned. A
        // further second moves neither the position nor the disc.
        tapRow(list, 0);
        run(100);
        assertFalse(MediaHelper.getInstance().getMediaPlayer().isPlaying());
        int at = MediaHelper.getInstance().getCurrentPosition();
        float turned = disc.getRotation();
        assertTrue("at " + at + ", turned " + turned, at >= 300 && turned > 0);
        run(1000);
        assertEquals(at, MediaHelper.getInstance().getCurrentPosition());
        assertEquals(turned, disc.getRotation(), 0.01);

        // The big button resumes from the paused position, so both the position and the rotation
        // move past their paused values.
        music.findViewById(R.id.imgPlay).performClick();
        run(500);
        assertTrue(MediaHelper.getInstance().getMediaPlayer().isPlaying());
        assertTrue(MediaHelper.getInstance().getCurrentPosition() > at);
        assertTrue(disc.getRotation() > turned);
        // Once the screen is destroyed, the disc keeps the rotation it was left at for the next
        // 500 ms.
        controller.pause().stop().destroy();
        float left = disc.getRotation();
        run(500);
        assertEquals(left, disc.getRotation(), 0.01);
    }
}
