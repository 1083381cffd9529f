// Stand-in for ImageSelector (com.yuyh): opens the picker screen for a result with extra "result" (image paths).
package com.yuyh.library.imgsel;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.yuyh.library.imgsel.common.ImageLoader;
import com.yuyh.library.imgsel.config.ISListConfig;
import com.yuyh.library.imgsel.ui.ISListActivity;

public class ISNav {
    private static final ISNav INSTANCE = new ISNav();

    public static ISNav getInstance() {
        return INSTANCE;
    }

    /**
     * This stub ignores the loader. ImageSelector keeps it to draw the thumbnails in its own
     * picker grid.
     */
    public void init(ImageLoader loader) {
    }

    public void toListActivity(Object source, ISListConfig config, int requestCode) {
        if (source instanceof Activity) {
            Activity a = (Activity) source;
            a.startActivityForResult(new Intent(a, ISListActivity.class).putExtra("config", config), requestCode);
        } else if (source instanceof Fragment) {
            Fragment f = (Fragment) source;
            f.startActivityForResult(new Intent(f.getActivity(), ISListActivity.class).putExtra("config", config), requestCode);
        }
    }
}
