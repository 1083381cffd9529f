/*
 * Starts the app's launcher activity with the backend server already running, prints every visible
 * text of its window and saves a 480x800 PNG of that window. launch() is also used by other tests
 * to begin at the first screen, and collect() walks the view tree depth-first to gather the texts
 * in layout order.
 */
package com.rennovia.taixinyi;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (see README): launches the manifest's launcher with the backend stand-in running on this
 * machine, prints the texts on the screen and writes a PNG of it to target/start.png.
 * Run with: mvn -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Reading Backend.SERVER before launch runs Backend's class initialiser, so the server is
        // listening and the taixinyi.server property is set before the activity is created.
        System.out.println("backend stand-in: " + Backend.SERVER.baseUrl());
        Activity activity = launch();
        View root = activity.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collect(root, texts);
        System.out.println("screen " + activity.getClass().getName() + ":\n" + texts);
        // Measure, layout and bitmap all use 480x800, so the drawn window fills the image exactly.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start.png");
        // FileOutputStream fails if target/ does not exist, so the file is written relative to the
        // working directory, which Maven sets to the project root; try-with-resources closes the
        // stream even if compress throws.
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png.getAbsolutePath());
    }

    /** Builds the activity that the manifest names as the launcher. */
    static Activity launch() throws ClassNotFoundException {
        // setPackage limits resolution to this app's own activities, so a launcher from another
        // package cannot be picked.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // If the manifest declares no launcher, resolveActivity returns null and the next line
        // throws a NullPointerException.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(info.activityInfo.name);
        // setup() takes the activity through create, start and resume, so the returned activity
        // has its views inflated and attached.
        return Robolectric.buildActivity(type, intent).setup().visible().get();
    }

    /**
     * A view that is not VISIBLE prunes its whole subtree, so texts inside hidden or gone
     * containers are never printed.
     */
    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty EditText contributes its hint instead, so blank input fields still show
            // what they ask for; a TextView with empty text and no hint adds no line.
            CharSequence shown = text.getText().length() == 0 && view instanceof EditText ? text.getHint() : text.getText();
            if (shown != null && shown.length() > 0) {
                out.append("  ").append(shown).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
