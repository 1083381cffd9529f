package com.rennovia.taixinyi.ui.discover.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennovia.taixinyi.R;

/**
 * One tab of BottomBar: an icon over a title; selecting it swaps in the selected icon and colour.
 */
public class BottomBarTab extends LinearLayout {

    /**
     * One tab: an icon above an optional title, with two icon resources to swap between. Each call
     * to setSelected sets the icon and the title colour from the selected flag, and the
     * constructor calls it once to draw the unselected state.
     */
    private final ImageView icon;
    private final TextView title;
    /**
     * Fixed at construction; setSelected only chooses between them.
     */
    private final int iconRes, selectedIconRes;

    public BottomBarTab(Context context, String text, int iconRes, int selectedIconRes) {
        super(context);
        this.iconRes = iconRes;
        this.selectedIconRes = selectedIconRes;
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        icon = new ImageView(context);
        addView(icon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        title = new TextView(context);
        title.setText(text);
        title.setTextSize(12);
        // An empty or null title hides the text view, leaving just the icon.
        title.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
        addView(title);
        // Runs after both views and both icon ids are set, because the overridden setSelected uses
        // all of them.
        setSelected(false);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        icon.setImageResource(selected ? selectedIconRes : iconRes);
        // Selected titles use colorPrimary and unselected ones plain grey.
        title.setTextColor(selected ? getResources().getColor(R.color.colorPrimary) : Color.GRAY);
    }
}
