/*
 * Full-screen, portrait-only image viewer: it reads a list of picture paths and a start index from
 * the launch extras, builds one black page per path holding a zoomable ImageView and a spinner,
 * and pages through them with a HackyViewPager. Each page loads its bitmap through Glide from the
 * application's base picture URL plus the path, then hides its spinner. A row of indicator dots is
 * laid over the window content and kept in step by onPageSelected. Tapping an image or pressing
 * back finishes the activity with no transition animation.
 */
package com.rennovia.taixinyi.ui.discover.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.github.obsessive.library.widgets.viewpager.HackyViewPager;
import com.rennovia.taixinyi.R;
import com.rennovia.taixinyi.commom.MyApplication;
import com.rennovia.taixinyi.ui.mine.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoViewAttacher;

public class LookBigImage extends AppCompatActivity implements ViewPager.OnPageChangeListener{
    /**
     * Offset and scale that activityEnterAnim starts the content from and that activityOutAnim
     * returns it to.
     */
    private int mLeft;
    private int mTop;
    private float mScaleX;
    private float mScaleY;
    /**
     * Extra keys: CURRENT_ITEM is the index of the page shown first, and PICS is a Serializable
     * List<String> of picture paths relative to the base URL.
     */
    public  final static String CURRENT_ITEM = "CURRENT_ITEM";
    public final static String PICS = "PICS";
    private List<String> pics;
    private int currentItem = 0;
    private ViewGroup viewGroup;
    private HackyViewPager viewPager;
    /**
     * One pre-built page view per entry of pics, in the same order; the adapter serves these
     * directly.
     */
    private List<View> images;
    private ViewGroup dotGroup;
    /**
     * One indicator dot per picture, with the same index as pics and images.
     */
    private ImageView[] dots;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Requested before super.onCreate so the title is dropped before any content is added to
        // the window.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Bundle bundle = getIntent().getExtras();
        // Without extras the method returns before setContentView, so no pages or dots are built.
        if(bundle == null){
            return ;
        }
        getIntent().getIntExtra("locationX",0);
        getIntent().getIntExtra("locationY",0);
        getIntent().getIntExtra("width",0);
        getIntent().getIntExtra("height",0);
        pics = (List<String>) bundle.getSerializable(PICS);
        currentItem = bundle.getInt(CURRENT_ITEM);
        images = new ArrayList<View>();
        dotGroup = new LinearLayout(this);
        // Each dot is 6dp square with 10px horizontal margins; this one LayoutParams instance is
        // shared by every dot.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtils.dip2px(this,6f),DensityUtils.dip2px(this,6f));
        layoutParams.setMargins(10,0,10,0);
        dots = new ImageView[pics.size()];
        for (int i = 0;i<pics.size();i++){
            ImageView imageView = new ImageView(this);
            imageView.setLayoutParams(layoutParams);
            dots[i] = imageView;
            // Dot 0 starts highlighted; onPageSelected moves the highlight as pages change.
            if(i == 0){
                dots[i].setBackgroundResource(R.drawable.shape_guide_bg_focus);
            }else{
                dots[i].setBackgroundResource(R.drawable.shape_guide_bg_defaut);
            }
            dotGroup.addView(dots[i]);
        }
        // Each path gets a black FrameLayout with the image filling it and a large centred
        // spinner, which draws on top because it is added second.
        for(final String path:pics){
            LayoutParams params = new LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            FrameLayout.LayoutParams imgLayoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
            imgLayoutParams.gravity = Gravity.CENTER;
            FrameLayout.LayoutParams progressLayoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
            progressLayoutParams.gravity = Gravity.CENTER;
            FrameLayout frameLayout = new FrameLayout(this);

            frameLayout.setLayoutParams(params);
            frameLayout.setBackgroundColor(getResources().getColor(R.color.black));
            final ImageView imageView = new ImageView(this);
            imageView.setLayoutParams(imgLayoutParams);
            final ProgressBar bar = new ProgressBar(this,null, android.R.attr.progressBarStyleLarge);
            bar.setLayoutParams(progressLayoutParams);
            bar.setVisibility(View.VISIBLE);
            frameLayout.addView(imageView);
            frameLayout.addView(bar);
            // The attacher adds pinch zoom and pan to the ImageView and exists before the bitmap
            // arrives.
            final PhotoViewAttacher attacher = new PhotoViewAttacher(imageView);
            // Loads base URL + path as a bitmap sized for a 480x800 target, caching the
            // transformed result on disk.
            Glide.with(this)
                    .load(MyApplication.getBasePicUrl()+path)
                    .asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .into(new SimpleTarget<Bitmap>(480, 800) {

                        @Override
                        public void onResourceReady(
                                Bitmap bitmap,
                                GlideAnimation<? super Bitmap> glideAnimation) {
                            imageView.setImageBitmap(bitmap);
                            // update() makes the attacher recompute its display matrix for the
                            // newly set bitmap; only then is the spinner hidden.
                            attacher.update();
                            bar.setVisibility(View.GONE);
                        }
                    });
            // A single tap on the image closes the viewer, and overridePendingTransition(0,0)
            // suppresses the exit animation.
            attacher.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
                @Override
                public void onViewTap(View view, float x, float y) {
                    finish();
                    overridePendingTransition(0,0);
                }
            });

            images.add(frameLayout);
        }

        // The pager is itself the content view, so android.R.id.content below is its parent
        // FrameLayout.
        viewPager = new HackyViewPager(this);
        MyPageAdapter adapter = new MyPageAdapter();
        viewPager.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
        viewPager.setAdapter(adapter);
        setContentView(viewPager);
        viewPager.setOnPageChangeListener(this);
        // Called after setAdapter so the pager has a page count to place the start index in.
        viewPager.setCurrentItem(currentItem);
        viewGroup = findViewById(android.R.id.content);
        FrameLayout.LayoutParams linearLayoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        linearLayoutParams.gravity = Gravity.BOTTOM|Gravity.CENTER;
        linearLayoutParams.bottomMargin = DensityUtils.dip2px(this,15);
        // The dot row sits over the pager in the content FrameLayout, bottom-centred 15dp above
        // the edge.
        viewGroup.addView(dotGroup,linearLayoutParams);
    }
    /**
     * Serves the pre-built views from images instead of inflating; each page object is the view
     * itself, which is why isViewFromObject compares identity, and destroyItem only detaches the
     * view so it can be re-added when the page comes back.
     */
    public class MyPageAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return images.size();
        }
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(images.get(position));
            return images.get(position);
        }

            @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(images.get(position));
        }
    }

    /**
     * Moves the content from the offset and scale in mLeft, mTop, mScaleX and mScaleY to its
     * natural place over 300ms, pivoting at the top-left corner and fading from 0.6 to full alpha.
     */
    private void activityEnterAnim() {
        viewGroup.setPivotX(0);
        viewGroup.setPivotY(0);
        viewGroup.setAlpha(0.6f);
        viewGroup.setScaleX(mScaleX);
        viewGroup.setScaleY(mScaleY);
        viewGroup.setTranslationX(mLeft);
        viewGroup.setTranslationY(mTop);
        viewGroup.animate().scaleX(1f).alpha(1f).scaleY(1f).translationX(0)
                .translationY(0).setDuration(300)
                .setInterpolator(new LinearInterpolator()).start();
    }

    /**
     * Launches the viewer; the bundle must carry PICS and CURRENT_ITEM as read in onCreate.
     */
    public static void start(Context context,Bundle bundle){
        Intent intent = new Intent(context, LookBigImage.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Reverse of activityEnterAnim; finish runs only in the end action, after the 300ms shrink and
     * fade.
     */
    private void activityOutAnim() {
        viewGroup.setPivotX(0);
        viewGroup.setPivotY(0);
        viewGroup.setAlpha(1f);
        viewGroup.animate().alpha(0.6f).scaleX(mScaleX).scaleY(mScaleY)
                .translationX(mLeft).translationY(mTop)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                        overridePendingTransition(0,0);
                    }
                }).setDuration(300).setInterpolator(new LinearInterpolator())
                .start();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Highlights the dot at position and resets every other one; with 3 dots and position 1,
        // dots 0 and 2 get the default background.
        for(int i=0;i<dots.length;i++){
            dots[position].setBackgroundResource(R.drawable.shape_guide_bg_focus);
            if(position!=i){
                dots[i].setBackgroundResource(R.drawable.shape_guide_bg_defaut);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
    @Override
    public void onBackPressed() {
        // Finishes without the default back transition, the same way a tap on the image closes the
        // viewer.
        finish();
        overridePendingTransition(0,0);
    }
}
