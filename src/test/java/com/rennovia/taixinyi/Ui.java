/*
 * Finds the view that shows a given text by walking the view tree from the activity's decor view,
 * and fails the test when no view matches.
 */
package com.rennovia.taixinyi;

import static org.junit.Assert.fail;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** Finds views on a screen the way a user sees them: by their text. */
public final class Ui {

    private Ui() {
    }

    /**
     * The string resource is resolved through the activity, so it uses the same locale as the
     * screen being searched.
     */
    public static View byText(Activity activity, int stringId) {
        return byText(activity.getWindow().getDecorView(), activity.getString(stringId));
    }

    public static View byText(View root, String text) {
        View found = find(root, text);
        if (found == null) {
            fail("no view shows \"" + text + "\"");
        }
        return found;
    }

    /**
     * Pre-order, depth-first search: a view is checked before its children, and the first match in
     * child order wins. Buttons and EditTexts are TextViews too, so they match as well.
     * contentEquals compares characters only, so styled text still matches.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
