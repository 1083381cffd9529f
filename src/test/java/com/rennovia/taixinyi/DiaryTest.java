/*
 * Walks through mum's diary end to end against the test backend. A user is signed in with a
 * 100-day due date, entries are written through the server as another device would write them, and
 * the diary is opened from the Discover tab. Rows are checked as the list draws them, by
 * rebuilding each one from the adapter. Pictures go from the server's files into the app's cache,
 * through the image selector and its system chooser, onto the post screen's grid, and back to the
 * server's uploads. The static helpers are shared with DiaryRulesTest and set the order of a test:
 * home, then write or pick, then open the diary and await its rows.
 */
package com.rennovia.taixinyi;

import static com.rennovia.taixinyi.Accounts.open;
import static com.rennovia.taixinyi.DiscoverTest.run;
import static com.rennovia.taixinyi.HomeTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.rennovia.taixinyi.server.Store;
import com.rennovia.taixinyi.ui.discover.ui.activity.BabyMaDiaryActivity;
import com.rennovia.taixinyi.ui.discover.ui.activity.LookBigImage;
import com.rennovia.taixinyi.ui.discover.ui.activity.SendDiaryActivity;
import com.rennovia.taixinyi.ui.home.MainActivity;
import com.yuyh.library.imgsel.ui.ISListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/** Mum's diary: its header and entries by week with their pictures, the picture viewer, deleting and posting. */
@RunWith(RobolectricTestRunner.class)
public class DiaryTest {

    /** Signs a new user in (due in 100 days: week 25) and shows the Discover tab. */
    static MainActivity home(String phone) throws Exception {
        // Due in 100 days means 280 − 100 = 180 days pregnant, and 180 = 25 × 7 + 5, so the tab
        // reads Week 25. Waiting for it means the Discover tab has its answer before the diary is
        // opened.
        MainActivity main = Accounts.signIn(phone);
        HomeTest.tab(main, 0);
        Backend.await(() -> text(main, R.id.tv_week).startsWith("Week 25"));
        return main;
    }

    static BabyMaDiaryActivity diary(MainActivity main) {
        main.findViewById(R.id.tv_diary).performClick();
        // The diary is opened from the intent that the tab's diary link started.
        return open(BabyMaDiaryActivity.class, Accounts.next());
    }

    static Store.User user(String phone) {
        return Backend.SERVER.store().byAccount(phone);
    }

    /** Writes an entry as another device of the user would. */
    static void write(String phone, String content, String pictures) throws Exception {
        Store.User u = user(phone);
        // Calls the server's add action directly with the user's stored id and token and a sign
        // for today, so the entry exists before the diary asks for it. The pictures argument is a
        // comma-separated list of server paths, or empty for none.
        Accounts.post("player/addMumLog", "userId", "" + u.userId, "token", u.token, "logContent", content,
                "logImg", pictures, "sign", DiscoverRulesTest.sign("addMumLog"));
    }

    static List<Store.Log> logs(String phone) {
        // Entries are in writing order with the oldest at index 0, which is the reverse of the
        // diary's list.
        return Backend.SERVER.store().logs.get(user(phone).userId);
    }

    static int rows(Activity diary) {
        ListView list = diary.findViewById(R.id.listView);
        // The adapter count includes the footer the list shows while more pages may follow, so
        // footers are subtracted to count entries only.
        return list.getAdapter().getCount() - list.getFooterViewsCount();
    }

    /** The row as the list draws it now. */
    static View row(Activity diary, int position) {
        ListView list = diary.findViewById(R.id.listView);
        // Passing no view to reuse makes the adapter build a fresh row from its current data,
        // whether or not that row is on screen.
        return list.getAdapter().getView(position, null, list);
    }

    static String rowText(Activity diary, int position, int id) {
        return ((TextView) row(diary, position).findViewById(id)).getText().toString();
    }

    /** A picture file on the phone, with the bytes of the server's image NAME. */
    static File picture(String name, String as) throws Exception {
        // The file takes the phone-side name as but is filled with the bytes served for name, so
        // an upload can later be compared byte for byte with the picked file.
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), as);
        try (InputStream in = new URL(Accounts.SERVER + "files/" + name).openStream()) {
            Files.write(f.toPath(), in.readAllBytes());
        }
        return f;
    }

    static void idleRecycler(Activity screen) {
        // The grid is measured exactly 1080 wide and at most 2000 high, then laid out at its
        // measured height, so its view holders exist for findViewHolderForAdapterPosition.
        run(100);
        RecyclerView grid = screen.findViewById(R.id.recyclerView);
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        grid.layout(0, 0, 1080, grid.getMeasuredHeight());
    }

    /** The tile of the picture grid at a position. */
    static View tile(Activity send, int position) {
        idleRecycler(send);
        RecyclerView grid = send.findViewById(R.id.recyclerView);
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    /** On the post screen: taps the add tile and picks the files in the image selector; returns the tiles shown. */
    static int pick(Activity send, File... files) {
        RecyclerView grid = send.findViewById(R.id.recyclerView);
        // The grid's last tile is the add tile, so tapping it opens the image selector.
        tile(send, grid.getAdapter().getItemCount() - 1).findViewById(R.id.fiv).performClick();
        Intent toSelector = shadowOf(send).getNextStartedActivityForResult().intent;
        Activity selector = Robolectric.buildActivity(ISListActivity.class, toSelector).setup().get();
        // The selector in turn asks the system chooser for content. The files come back as one
        // ClipData, the first as its raw uri and the rest as added items.
        Intent chooser = shadowOf(selector).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, chooser.getAction());
        Intent chosen = new Intent();
        ClipData clip = ClipData.newRawUri("", Uri.fromFile(files[0]));
        for (int i = 1; i < files.length; i++) {
            clip.addItem(new ClipData.Item(Uri.fromFile(files[i])));
        }
        chosen.setClipData(clip);
        // Results travel back in the order the activities were started: first the chooser's to the
        // selector, then the selector's result code and intent to the post screen.
        shadowOf(selector).receiveResult(chooser, Activity.RESULT_OK, chosen);
        shadowOf(send).receiveResult(toSelector, shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());
        idleRecycler(send);
        // The count includes the add tile, so three pictures make four.
        return grid.getAdapter().getItemCount();
    }

    @Test
    public void theDiaryShowsEntriesByWeekWithPicturesDeletesOneAndOpensAPicture() throws Exception {
        String phone = "13800001501";
        MainActivity main = home(phone);
        write(phone, "First kick", "files/mum.png,files/baby.png");
        LocalDate twoWeeksAgo = LocalDate.now().minusDays(14);
        // The oldest entry is dated two weeks back, which puts it in Week 23 while the other two
        // stay in Week 25.
        logs(phone).get(0).createDate = twoWeeksAgo + " 09:00:00";
        write(phone, "Bought a cot", "files/news.png");
        write(phone, "Felt tired", "");

        BabyMaDiaryActivity diary = diary(main);
        Backend.await(() -> rows(diary) == 3);
        Backend.await(() -> !text(diary, R.id.tvDays).isEmpty());
        // The header's week and day count match the Discover tab, and its date is today in the
        // yyyy年MM月dd日 pattern.
        assertEquals(text(main, R.id.tv_week), text(diary, R.id.tvYunZhou));
        assertEquals(text(main, R.id.tv_change), text(diary, R.id.tvDays));
        assertEquals(new SimpleDateFormat("yyyy年MM月dd日").format(new Date()), text(diary, R.id.tvNowDate));

        // newest first; a week's heading on its first entry only
        assertEquals("Felt tired", rowText(diary, 0, R.id.tvDongTai));
        assertEquals("Week 25", rowText(diary, 0, R.id.tvTimeDesc));
        assertEquals(View.VISIBLE, row(diary, 0).findViewById(R.id.riqi).getVisibility());
        // The entry with no pictures hides imgBig, and the next row, which has one picture, shows
        // it.
        assertEquals(View.GONE, row(diary, 0).findViewById(R.id.imgBig).getVisibility());
        assertEquals("Bought a cot", rowText(diary, 1, R.id.tvDongTai));
        // The second row shares Week 25 with the first, so its date heading is hidden.
        assertEquals(View.GONE, row(diary, 1).findViewById(R.id.riqi).getVisibility());
        assertEquals(View.VISIBLE, row(diary, 1).findViewById(R.id.imgBig).getVisibility());
        assertEquals("First kick", rowText(diary, 2, R.id.tvDongTai));
        assertEquals("Week 23", rowText(diary, 2, R.id.tvTimeDesc));
        assertEquals(View.VISIBLE, row(diary, 2).findViewById(R.id.riqi).getVisibility());
        assertEquals(twoWeeksAgo.format(DateTimeFormatter.ofPattern("dd")), rowText(diary, 2, R.id.tvTime));
        assertEquals(twoWeeksAgo.format(DateTimeFormatter.ofPattern("MM/yyyy")), rowText(diary, 2, R.id.tvTime2));
        // The two-picture entry puts both pictures in its flow layout.
        ViewGroup pictures = row(diary, 2).findViewById(R.id.flowLayout);
        assertEquals(2, pictures.getChildCount());

        // Tapping the second picture opens the viewer on both pictures, positioned at page 1.
        pictures.getChildAt(1).performClick();
        Intent look = Accounts.next();
        assertEquals(LookBigImage.class.getName(), look.getComponent().getClassName());
        LookBigImage viewer = open(LookBigImage.class, look);
        ViewPager pager = (ViewPager) ((ViewGroup) viewer.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        // Both pages are built, and each is awaited until its image has a drawable and its second
        // child is gone.
        assertEquals(2, pager.getChildCount());
        for (int i = 0; i < 2; i++) {
            ViewGroup page = (ViewGroup) pager.getChildAt(i);
            Backend.await(() -> ((ImageView) page.getChildAt(0)).getDrawable() != null && page.getChildAt(1).getVisibility() == View.GONE);
        }

        // Lets the list lay out before the delete tap reads its first child.
        run(100);
        ListView list = diary.findViewById(R.id.listView);
        list.getChildAt(0).findViewById(R.id.imgDel).performClick();
        HomeTest.press(DialogInterface.BUTTON_POSITIVE);
        Backend.await(() -> rows(diary) == 2);
        // The delete removes the newest entry from the store too, which leaves two entries in
        // writing order.
        assertEquals(2, logs(phone).size());
        // After 400 ms the list's first visible child shows the next entry.
        run(400);
        assertEquals("Bought a cot", ((TextView) list.getChildAt(0).findViewById(R.id.tvDongTai)).getText().toString());
        assertEquals(Arrays.asList("Bought a cot", "First kick"), Arrays.asList(logs(phone).get(1).logContent, logs(phone).get(0).logContent));
    }

    @Test
    public void aPostUploadsItsPicturesAndTheDiaryShowsIt() throws Exception {
        String phone = "13800001502";
        BabyMaDiaryActivity diary = diary(home(phone));
        Ui.byText(diary, R.string.title_post_diary).performClick();
        Intent toSend = shadowOf(diary).getNextStartedActivityForResult().intent;
        SendDiaryActivity send = open(SendDiaryActivity.class, toSend);
        File a = picture("mum.png", "a.png");
        File b = picture("baby.png", "b.png");
        File c = picture("news.png", "c.png");
        assertEquals(4, pick(send, a, b, c));
        // Removing the tile at position 1 drops b, which leaves a, c and the add tile.
        tile(send, 1).findViewById(R.id.ll_del).performClick();
        idleRecycler(send);
        assertEquals(3, ((RecyclerView) send.findViewById(R.id.recyclerView)).getAdapter().getItemCount());

        ((EditText) send.findViewById(R.id.editContent)).setText("Our first scan");
        send.findViewById(R.id.right_tv).performClick();
        Backend.await(send::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(send).getResultCode());

        Store.Log log = logs(phone).get(0);
        assertEquals("Our first scan", log.logContent);
        String[] names = log.logImg.split(",");
        assertEquals(2, names.length);
        // Each stored name starts with the six characters files/, and the rest is the upload's
        // key. The two keys match a and then c, in the order they were picked.
        assertTrue(Arrays.equals(Files.readAllBytes(a.toPath()), Backend.SERVER.store().uploads.get(names[0].substring(6))));
        assertTrue(Arrays.equals(Files.readAllBytes(c.toPath()), Backend.SERVER.store().uploads.get(names[1].substring(6))));

        // Handing RESULT_OK back makes the diary reload, and the new post shows as its only row
        // with both pictures.
        shadowOf(diary).receiveResult(toSend, Activity.RESULT_OK, null);
        Backend.await(() -> rows(diary) == 1);
        assertEquals("Our first scan", rowText(diary, 0, R.id.tvDongTai));
        assertEquals(2, ((ViewGroup) row(diary, 0).findViewById(R.id.flowLayout)).getChildCount());
    }
}
