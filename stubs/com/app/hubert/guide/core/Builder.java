// Stand-in for NewbieGuide: shows the pages once per label as overlays on the activity's content; a tap moves on.
package com.app.hubert.guide.core;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.RelativeGuide;

import java.util.ArrayList;
import java.util.List;

public class Builder {
    private final Activity activity;
    private final List<GuidePage> pages = new ArrayList<>();
    private String label = "";

    public Builder(Activity activity) {
        this.activity = activity;
    }

    public Builder setLabel(String label) {
        this.label = label;
        return this;
    }

    public Builder addGuidePage(GuidePage page) {
        pages.add(page);
        return this;
    }

    public void show() {
        SharedPreferences sp = activity.getSharedPreferences("NewbieGuide", Context.MODE_PRIVATE);
        if (pages.isEmpty() || sp.getBoolean(label, false)) return;
        sp.edit().putBoolean(label, true).apply();
        showPage(0);
    }

    /**
     * Unlike the library, the overlay only dims the whole content and cuts no highlighted hole
     * around the target views; only the tip layouts are placed next to them.
     */
    private void showPage(final int index) {
        final ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        final FrameLayout overlay = new FrameLayout(activity);
        overlay.setBackgroundColor(0xb3000000);
        overlay.setOnClickListener(v -> {
            content.removeView(overlay);
            if (index + 1 < pages.size()) showPage(index + 1);
        });
        content.addView(overlay, new FrameLayout.LayoutParams(-1, -1));
        GuidePage page = pages.get(index);
        for (int i = 0; i < page.views.size(); i++) {
            final View target = page.views.get(i);
            final RelativeGuide guide = page.options.get(i).relativeGuide;
            if (guide == null) continue;
            final View view = guide.inflate(overlay);
            overlay.addView(view);
            overlay.post(() -> place(overlay, target, guide, view));
        }
    }

    private static void place(View overlay, View target, RelativeGuide guide, View view) {
        int[] t = new int[2], o = new int[2];
        target.getLocationOnScreen(t);
        overlay.getLocationOnScreen(o);
        int left = t[0] - o[0], top = t[1] - o[1];
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) view.getLayoutParams();
        if (guide.gravity == Gravity.LEFT) {
            lp.gravity = Gravity.TOP | Gravity.RIGHT;
            lp.rightMargin = overlay.getWidth() - left + guide.padding;
            lp.topMargin = top;
        } else if (guide.gravity == Gravity.RIGHT) {
            lp.gravity = Gravity.TOP | Gravity.LEFT;
            lp.leftMargin = left + target.getWidth() + guide.padding;
            lp.topMargin = top;
        } else if (guide.gravity == Gravity.TOP) {
            lp.gravity = Gravity.BOTTOM | Gravity.LEFT;
            lp.bottomMargin = overlay.getHeight() - top + guide.padding;
            lp.leftMargin = left;
        } else {
            lp.gravity = Gravity.TOP | Gravity.LEFT;
            lp.topMargin = top + target.getHeight() + guide.padding;
            lp.leftMargin = left;
        }
        view.setLayoutParams(lp);
    }
}
