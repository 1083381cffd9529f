/*
 * Fills an ImageView from a URL through Glide with a cross-fade, in two pairs of overloads: load
 * keeps the source data in the disk cache, while loadAll skips both the memory and disk caches.
 * Each pair takes either a Context or an Activity.
 */
package com.rennovia.taixinyi.retrofit.util;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * 往控件里填充图片的工具类
 */

public class GlideUtil {

    /**
     * DiskCacheStrategy.SOURCE stores only the original downloaded data on disk, so later loads
     * decode it again instead of downloading it.
     */
    public static void load(Context ctx, String url, ImageView showImv) {
        Glide.with(ctx)
                .load(url)
                .crossFade()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(showImv);

    }

    public static void load(Activity activity, String url, ImageView showImv) {

        Glide.with(activity)
                .load(url)
                .crossFade()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(showImv);

    }

    //不使用内存和磁盘缓存加载
    public static void loadAll(Context ctx, String url, ImageView showImv) {
        // Nothing is cached, so every call downloads the image again. This suits URLs whose
        // content can change.
        Glide.with(ctx)
                .load(url)
                .crossFade()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(showImv);

    }

    public static void loadAll(Activity ctx, String url, ImageView showImv) {
        Glide.with(ctx)
                .load(url)
                .crossFade()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(showImv);

    }
}
