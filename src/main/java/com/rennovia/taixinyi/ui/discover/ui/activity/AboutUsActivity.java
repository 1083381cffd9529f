/*
 * Shows the about screen. Its title bar has a back arrow, the about title and a right-hand text
 * view coloured with the main color. Tapping that text view opens MainActivity and closes this
 * screen. The screen also looks up a play button, a video background image and a VideoView from
 * its layout.
 */
package com.rennovia.taixinyi.ui.discover.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import com.rennovia.taixinyi.R;
import com.rennovia.taixinyi.ui.discover.BaseActivity;
import com.rennovia.taixinyi.ui.home.MainActivity;

public class AboutUsActivity extends BaseActivity {
    private VideoView videoView;
    private ImageView imgPlay;
    private ImageView imgVideoBackGround;
    @Override
    protected int getContentViewId() {
        return R.layout.activity_about_us;
    }

    @Override
    protected void initViewsAndEvents() {
        initTitle(false, true, false, false,
                true,R.drawable.left_arrow, getResources().getString(R.string.title_about),
                -1, "", "");
        right_tv.setTextColor(getResources().getColor(R.color.main_color));
        right_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AboutUsActivity.this, MainActivity.class));
                // finish() removes this screen from the back stack, so pressing back in
                // MainActivity does not return here.
                finish();
            }
        });
        imgPlay = $(R.id.imgPlay);
        imgVideoBackGround = $(R.id.imgVideoBackGround);
        videoView = $(R.id.videoView);

        imgPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }
}
