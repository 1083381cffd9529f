/*
 * Loads images from a URL into ImageViews through Glide, mostly for avatar-style pictures. The
 * plain loaders cross-fade the image in, with a default_head placeholder or a caller-chosen error
 * drawable. The round loaders decode the image as a bitmap and center-crop it. They then wrap it
 * in a circular RoundedBitmapDrawable and fade the view in through startAnim. Every method is
 * static and starts a new request bound to the given context.
 */
package com.rennovia.taixinyi.ui.mine.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.view.animation.AlphaAnimation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.rennovia.taixinyi.R;

public class GlideUtils {
    /**
     * Shows default_head until the image arrives, then cross-fades to it; no error drawable is
     * given.
     */
    public static void load(Context context, String url, ImageView iv) {
        Glide.with(context).load(url).crossFade().placeholder(R.drawable.default_head).into(iv);
    }

    /**
     * Same request as load, but with no placeholder and no error drawable.
     */
    public static void loadp(Context context, String url, ImageView iv) {
        Glide.with(context).load(url).crossFade().into(iv);
    }

    /**
     * errorRes is used if the load fails, while default_head still fills in during loading.
     */
    public static void load(Context context, String url, ImageView iv, int errorRes) {
        Glide.with(context).load(url).crossFade().error(errorRes).placeholder(R.drawable.default_head).into(iv);
    }

    /**
     * The placeholder is drawn as given, not clipped; only the loaded bitmap becomes circular once
     * setResource hands it over.
     */
    public static void loadRound(final Context context, String url, final ImageView iv) {
        Glide.with(context)
                .load(url)
                .asBitmap()
                .placeholder(R.drawable.default_head)
                .centerCrop()
                .into(new BitmapImageViewTarget(iv) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        // setResource is overridden so the circular drawable replaces the square
                        // bitmap the target would set itself; setCircular uses half the bitmap's
                        // shorter side as the corner radius.
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        iv.setImageDrawable(circularBitmapDrawable);
                        startAnim(iv);
                    }
                });
    }

    /**
     * Issues exactly the same request as loadRound.
     */
    public static void loadMessageRound(final Context context, String url, final ImageView iv) {
        Glide.with(context)
                .load(url)
                .asBitmap()
                .placeholder(R.drawable.default_head)
                .centerCrop()
                .into(new BitmapImageViewTarget(iv) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        iv.setImageDrawable(circularBitmapDrawable);
                        startAnim(iv);
                    }
                });
    }

    /**
     * 登录页面加载头像
     */
    public static void loadLogin(final Context context, String url, final ImageView iv, int errorRes) {
        // The circular error drawable is decoded eagerly on every call, even if the load succeeds:
        // the caller's errorRes, or mine_default_head when it passes -1. No placeholder is set, so
        // the view keeps its old image while loading.
        Bitmap defaultHead = BitmapFactory.decodeResource(context.getResources(), errorRes != -1 ? errorRes : R.drawable.mine_default_head);
        RoundedBitmapDrawable circularBitmapDrawable =
                RoundedBitmapDrawableFactory.create(context.getResources(), defaultHead);
        circularBitmapDrawable.setCircular(true);
        Glide.with(context)
                .load(url)
                .asBitmap()
                .error(circularBitmapDrawable)
                .centerCrop()
                .into(new BitmapImageViewTarget(iv) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        // On success this circular drawable of the loaded bitmap replaces whatever
                        // is shown; the circular error drawable built above appears only if the
                        // request fails.
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        iv.setImageDrawable(circularBitmapDrawable);
                        startAnim(iv);
                    }
                });
    }

    /**
     * Fades the view from fully transparent to opaque over 300 ms at a constant rate. setFillAfter
     * keeps the final opacity. clearAnimation first stops any fade still running from an earlier
     * load, so each load restarts from zero.
     */
    private static void startAnim(ImageView iv) {
        iv.clearAnimation();
        AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
        alphaAnimation.setFillAfter(true);
        alphaAnimation.setDuration(300);
        alphaAnimation.setInterpolator(new LinearInterpolator());
        iv.startAnimation(alphaAnimation);
    }
}
