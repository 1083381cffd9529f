/*
 * Drives the Discover tab's screens under Robolectric against the test backend: each test signs a
 * fresh phone number in, taps a Discover row through fromDiscover, starts the screen from the
 * intent it gets back, then checks both the views and the backend store. The static helpers read
 * tabbed screens through their ViewPager and TabLayout, tap list rows and pick share intents out
 * of the started-activity queue. The music test must go through music(), which registers tune
 * durations with ShadowMediaPlayer before the screen is built and pauses the Choreographer, so
 * animation frames run only when run() advances the clock. HomeTest's text() and tab() are reused
 * here.
 */
package com.rennovia.taixinyi;

import static com.rennovia.taixinyi.Accounts.idle;
import static com.rennovia.taixinyi.Accounts.open;
import static com.rennovia.taixinyi.HomeTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.rennovia.taixinyi.ui.discover.ui.activity.BabyChangeActivity;
import com.rennovia.taixinyi.ui.discover.ui.activity.NewMaChangeActivity;
import com.rennovia.taixinyi.ui.discover.ui.activity.NewMaSchoolActivity;
import com.rennovia.taixinyi.ui.discover.ui.activity.NewMaSchoolInfoActivity;
import com.rennovia.taixinyi.ui.discover.ui.activity.PrenatalEducationMusicActivity;
import com.rennovia.taixinyi.ui.discover.util.MediaHelper;
import com.rennovia.taixinyi.ui.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.Set;

/** The discover screens: new-mum school, mum's and baby's weekly changes, prenatal music. */
@RunWith(RobolectricTestRunner.class)
public class DiscoverTest {

    /** Signs a new user in (due in 100 days: week 25) and taps a row of the Discover tab; returns what it opens. */
    static Intent fromDiscover(String phone, int id) throws Exception {
        MainActivity main = Accounts.signIn(phone);
        HomeTest.tab(main, 0);
        // Waiting for the week header makes sure the tab has applied the user's data before the
        // row is tapped; startsWith allows more text after the week.
        Backend.await(() -> text(main, R.id.tv_week).startsWith("Week 25"));
        // The row id picks the screen, for example R.id.tv_school for the school list or
        // R.id.tv_music for the music screen.
        main.findViewById(id).performClick();
        // Only the intent is returned: callers start the screen themselves, with open() or, for
        // music, a Robolectric controller.
        return Accounts.next();
    }

    /** The view of the page a tabbed screen shows. */
    static View page(Activity screen) {
        // The adapter is asked for the fragment at the current position and its view is read;
        // before that fragment has a view the result is null, which pageText and rows turn into an
        // empty result so that a Backend.await keeps polling.
        ViewPager pager = screen.findViewById(R.id.viewPager);
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
    }

    /**
     * Label of the selected tab; String.valueOf turns a missing label into the text "null" instead
     * of throwing, so an assertEquals reports it plainly.
     */
    static String tab(Activity screen) {
        TabLayout tabs = screen.findViewById(R.id.tabLayout);
        return String.valueOf(tabs.getTabAt(tabs.getSelectedTabPosition()).getText());
    }

    /**
     * The tests rely on the tab selection also switching the pager, since page() reads the pager's
     * current item afterward; idle() lets the switch and the page's load start.
     */
    static void select(Activity screen, int position) {
        ((TabLayout) screen.findViewById(R.id.tabLayout)).getTabAt(position).select();
        idle();
    }

    static String pageText(Activity screen, int id) {
        View page = page(screen);
        // A page without a view yet gives "" rather than a NullPointerException.
        return page == null ? "" : ((TextView) page.findViewById(id)).getText().toString();
    }

    /** The titles the article list of the shown page holds. */
    static String rows(Activity screen) {
        View page = page(screen);
        // Titles are joined with "|": two rows titled A and B give "A|B"; with no page or no list
        // the loop never runs and the result is "".
        StringBuilder sb = new StringBuilder();
        ListView list = page == null ? null : page.findViewById(R.id.listView);
        for (int i = 0; list != null && i < list.getAdapter().getCount(); i++) {
            // A fresh row view is built from the adapter for each position (null convertView), so
            // rows that are off screen are read too.
            View row = list.getAdapter().getView(i, null, list);
            sb.append(i == 0 ? "" : "|").append(((TextView) row.findViewById(R.id.tvTitle)).getText());
        }
        return sb.toString();
    }

    static void tapRow(ListView list, int position) {
        // The row view is built from the adapter rather than taken from the list, and the position
        // also serves as the item id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle();
    }

    static void installApp(String packageName) {
        // Adding the package to the shadow PackageManager means code that looks that package up
        // finds it installed.
        PackageInfo app = new PackageInfo();
        app.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(app);
    }

    /** The next text share any screen started, or null. */
    static Intent shared() {
        Intent next;
        // Each started intent that is not ACTION_SEND is taken off the queue and dropped; when the
        // queue runs dry the loop ends with null.
        do {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (next != null && !Intent.ACTION_SEND.equals(next.getAction()));
        return next;
    }

    @Test
    public void newMumSchoolListsByTypeAndTheArticleIsReadLikedAndShared() throws Exception {
        String phone = "13800001301";
        Activity school = open(NewMaSchoolActivity.class, fromDiscover(phone, R.id.tv_school));
        // The first tab lists a single article of one type; the tab at index 1 lists another
        // type's single article.
        Backend.await(() -> rows(school).equals("Eating well in pregnancy"));
        select(school, 1);
        Backend.await(() -> rows(school).equals("How to count movements"));

        // Counts are read before the article opens so the checks below can be relative;
        // getOrDefault covers article 38 never having been looked at or liked.
        int looks = Backend.SERVER.store().looks.getOrDefault("38", 0);
        int likes = Backend.SERVER.store().likes.getOrDefault("38", Set.of()).size();
        // Row 0 of the second tab is article 38, as the loaded page URL with news-38 confirms
        // below.
        tapRow(page(school).findViewById(R.id.listView), 0);
        Activity article = open(NewMaSchoolInfoActivity.class, Accounts.next());
        Backend.await(() -> text(article, R.id.tvName).equals("How to count movements"));
        assertEquals("Birth guide", text(article, R.id.tvTag));
        assertEquals("2024-03-01", text(article, R.id.tvListTime));
        // Opening the article counts one look: both the screen and the store show the earlier
        // count plus one.
        assertEquals("" + (looks + 1), text(article, R.id.tvYanJing));
        assertEquals(looks + 1, (int) Backend.SERVER.store().looks.get("38"));
        assertEquals("" + likes, text(article, R.id.tvDianZan));
        // The webView id names a container; the WebView itself is its first child.
        WebView web = (WebView) ((ViewGroup) article.findViewById(R.id.webView)).getChildAt(0);
        String url = Accounts.SERVER + "page/news-38?language=en";
        assertEquals(url, shadowOf(web).getLastLoadedUrl());

        // A like adds the signed-in user's id to the article's set in the store, so the shown
        // count rises by exactly one.
        article.findViewById(R.id.tvDianZan).performClick();
        Backend.await(() -> text(article, R.id.tvDianZan).equals("" + (likes + 1)));
        assertTrue(Backend.SERVER.store().likes.get("38").contains(Backend.SERVER.store().byAccount(phone).userId));

        // The share target's package has to be present before right_iv opens the share dialog and
        // its item is tapped.
        installApp("com.tencent.mm");
        article.findViewById(R.id.right_iv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.weiXinFriends).performClick();
        assertEquals(article.getString(R.string.share_success), ShadowToast.getTextOfLatestToast());
        // The share intent carries the title as subject and, as text, the summary, a newline and
        // the page URL.
        Intent share = shared();
        assertEquals("com.tencent.mm", share.getPackage());
        assertEquals("How to count movements", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Count for an hour morning, noon and night\n" + url, share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void mumsChangesOpenAtTheWeekAskedAndEachWeekLoadsItsOwn() throws Exception {
        Activity change = open(NewMaChangeActivity.class, fromDiscover("13800001302", R.id.tv_mum_change));
        // run(300) gives the pager time to move to the user's week before the selected tab is
        // read.
        run(300);
        assertEquals("Week 25", tab(change));
        Backend.await(() -> pageText(change, R.id.tvMaDesc).startsWith("Middle weeks"));
        // The page's picture loads on its own; a non-null drawable shows it has arrived.
        Backend.await(() -> ((ImageView) page(change).findViewById(R.id.imgMa)).getDrawable() != null);
        // On this screen tab position 10 is labelled Week 12, two more than the index, and its
        // page loads its own text.
        select(change, 10);
        assertEquals("Week 12", tab(change));
        Backend.await(() -> pageText(change, R.id.tvMaDesc).startsWith("Early weeks"));
    }

    @Test
    public void babysChangesOpenAtTheWeekAskedAndEachWeekLoadsItsOwn() throws Exception {
        Activity change = open(BabyChangeActivity.class, fromDiscover("13800001303", R.id.tv_baby_change));
        run(300);
        assertEquals("Week 25", tab(change));
        Backend.await(() -> pageText(change, R.id.tvBabyDesc).startsWith("Baby is about 7 cm long"));
        // On this screen position 27 is Week 28, one more than the index, unlike the mum's screen.
        select(change, 27);
        assertEquals("Week 28", tab(change));
        Backend.await(() -> pageText(change, R.id.tvBabyDesc).startsWith("Baby weighs about 1 kg"));
    }

    /** Registers the stand-in's tunes with the device's media player: their length read from the served WAV. */
    static void serveTunes() throws Exception {
        // Each entry of the served music list gives a playUrl relative to the server root; the
        // file is fetched from that same full URL.
        for (JsonElement m : Backend.SERVER.content().get("music", true).getAsJsonArray()) {
            String url = Accounts.SERVER + m.getAsJsonObject().get("playUrl").getAsString();
            try (InputStream in = new URL(url).openStream()) {
                // The 44-byte header of a canonical WAV file is dropped and the rest is counted as
                // sound data.
                int samples = in.readAllBytes().length - 44;
                // The duration in ms is the data size divided by 8, with no preparation delay: a
                // file of 20044 bytes leaves 20000 and gives 2500 ms, the seek bar maximum the
                // music test expects.
                ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(samples / 8, 0));
            }
        }
    }

    /** Advances the device's clock in steps of 10 ms: the player plays on and the disc turns. */
    static void run(int ms) {
        // Stepping in 10 ms slices instead of one jump lets each scheduled frame and progress
        // update run in order; a value below 10 still runs one step, so run(5) advances 10 ms.
        for (int i = 0; i < ms; i += 10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    /** Opens the music screen with its disc turning frame by frame as the clock advances; waits for its list. */
    static ActivityController<PrenatalEducationMusicActivity> music(Intent intent) throws Exception {
        // Durations are registered before the activity is built, so the player finds them when a
        // track's source is set.
        serveTunes();
        // While paused, Choreographer frame callbacks run only as the looper clock is advanced, so
        // the turning disc cannot keep the main looper busy on its own.
        ShadowChoreographer.setPaused(true);
        ActivityController<PrenatalEducationMusicActivity> controller = Robolectric.buildActivity(PrenatalEducationMusicActivity.class, intent).setup();
        ListView list = controller.get().findViewById(R.id.listView);
        // the loading dialog spins: each of its frames holds back the answer until the clock moves
        Backend.await(() -> {
            run(20);
            // Two rows means the music list reply has reached the adapter.
            return list.getAdapter().getCount() == 2;
        });
        return controller;
    }

    static ShadowMediaPlayer player() {
        // The player held by the MediaHelper singleton is inspected, so track changes are seen on
        // the same object.
        return shadowOf(MediaHelper.getInstance().getMediaPlayer());
    }

    @Test
    public void musicPlaysPausesSeeksAndSwitchesTracks() throws Exception {
        Intent intent = fromDiscover("13800001304", R.id.tv_music);
        ActivityController<PrenatalEducationMusicActivity> controller = music(intent);
        Activity music = controller.get();
        ListView list = music.findViewById(R.id.listView);
        SeekBar seek = music.findViewById(R.id.seekBar);

        // imgPlay toggles: the first click starts the first track, the second pauses it and the
        // third resumes it.
        music.findViewById(R.id.imgPlay).performClick();
        run(100);
        assertEquals("Lullaby", text(music, R.id.tvSongName));
        assertEquals("Brahms", text(music, R.id.tvSonger));
        assertEquals(DataSource.toDataSource(Accounts.SERVER + "files/lullaby.wav"), player().getDataSource());
        assertTrue(MediaHelper.getInstance().getMediaPlayer().isPlaying());
        run(1000);
        // The seek bar maximum is the track length in ms; after one second of play the progress
        // has passed 1000.
        Backend.await(() -> seek.getMax() == 2500 && seek.getProgress() >= 1000);

        // The listener is called directly with fromUser true, as a drag would, asking for a seek
        // to 2000 ms.
        shadowOf(seek).getOnSeekBarChangeListener().onProgressChanged(seek, 2000, true);
        run(100);
        Backend.await(() -> seek.getProgress() >= 2000);

        music.findViewById(R.id.imgPlay).performClick();
        assertFalse(MediaHelper.getInstance().getMediaPlayer().isPlaying());
        // While paused, the position must not move as the clock runs 300 ms.
        int at = MediaHelper.getInstance().getCurrentPosition();
        run(300);
        assertEquals(at, MediaHelper.getInstance().getCurrentPosition());
        music.findViewById(R.id.imgPlay).performClick();
        run(100);
        assertTrue(MediaHelper.getInstance().getMediaPlayer().isPlaying());

        // Tapping row 1 switches the player to the second track's source and keeps it playing.
        tapRow(list, 1);
        run(100);
        assertEquals("Twinkle Twinkle", text(music, R.id.tvSongName));
        assertEquals(DataSource.toDataSource(Accounts.SERVER + "files/twinkle.wav"), player().getDataSource());
        assertTrue(MediaHelper.getInstance().getMediaPlayer().isPlaying());
        // The activity goes through pause, stop and destroy so that its teardown callbacks run
        // before the test ends.
        controller.pause().stop().destroy();
    }
}
