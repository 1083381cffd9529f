/*
 * Shows a list of music tracks fetched by a POST request, plays a chosen track through the shared
 * MediaHelper player, and mirrors playback in a bottom bar with title, singer, a seek bar and a
 * rotating cover image. selectPosition is the shared state: the row click listener, the big play
 * button and MusicAdapter all read or write it, with -1 meaning no row is drawn as playing. Each
 * change to it is followed by notifyDataSetChanged so the rows redraw their icons. Starting a new
 * track goes through setBottomView or the play button's first-click branch, and both start the
 * progress timer and restart the rotation. onDestroy releases the player, the animation and the
 * timer.
 */
package com.rennovia.taixinyi.ui.discover.ui.activity;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.rennovia.taixinyi.R;
import com.rennovia.taixinyi.commom.MyApplication;
import com.rennovia.taixinyi.ui.discover.BaseActivity;
import com.rennovia.taixinyi.ui.discover.bean.HttpResult;
import com.rennovia.taixinyi.ui.discover.bean.MusicInfoBean;
import com.rennovia.taixinyi.ui.discover.ui.adapter.MyBaseAdapter;
import com.rennovia.taixinyi.ui.discover.util.MediaHelper;
import com.rennovia.taixinyi.ui.discover.util.SignUtil;
import com.rennovia.taixinyi.ui.discover.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 产前胎教音乐
 *
 */

public class PrenatalEducationMusicActivity extends BaseActivity {

    private ListView mListView;
    private ImageView imgView;
    private TextView tvSongName, tvSonger;
    private SeekBar seekBar;
    private ImageView imgPlay;
    /**
     * True until some track has been started; while true, the play button starts the first list
     * entry instead of resuming the player.
     */
    private boolean isFirstClick = true;
    private MusicAdapter mAdapter;
    private List<MusicInfoBean.MusicListBean> mDatas;
    /**
     * Index in mDatas of the row drawn as playing, or -1 for none; MusicAdapter compares each
     * row's index against it.
     */
    private int selectPosition = -1;
    /**
     * Created lazily by startTimeTask and shared by every progress task it schedules; cancelled in
     * onDestroy.
     */
    Timer mTimer = null;
    /**
     * Rotation of imgView, replaced for each new track and paused or resumed together with
     * playback.
     */
    private ObjectAnimator anim;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_prenatal_education_music;
    }

    @Override
    protected void initViewsAndEvents() {
        initTitle(true, true, false, false, false, R.drawable.left_arrow, getResources().getString(R.string.title_yztj), -1, "", getResources().getString(R.string.title_btn_skip));

        mListView = $(R.id.listView);
        imgView = $(R.id.imgView);
        tvSongName = $(R.id.tvSongName);
        tvSonger = $(R.id.tvSonger);
        seekBar = $(R.id.seekBar);
        imgPlay = $(R.id.imgPlay);

        mDatas = new ArrayList<>();
        mAdapter = new MusicAdapter(this, R.layout.item_list_prenatal_education_music, mDatas);
        mListView.setAdapter(mAdapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The button's tag keeps the last chosen row, so a later resume from the play
                // button can restore selectPosition from it.
                imgPlay.setTag(position);
                // Tapping the playing row pauses it; another row starts its track.
                if (selectPosition == position) {
                    selectPosition = -1;
                    mAdapter.notifyDataSetChanged();
                    MediaHelper.getInstance().pause();
                } else {
                    selectPosition = position;
                    mAdapter.notifyDataSetChanged();
                    // setBottomView also clears isFirstClick, so the play button afterwards
                    // resumes this track rather than starting entry 0.
                    setBottomView(mDatas.get(position));
                }
                // A value of -1 here means the tap paused the playing row, so the button shows the
                // play image again.
                if (selectPosition == -1) {
                    imgPlay.setImageResource(R.drawable.img_play_big_yes);
                    if (imgPlay != null) {
                        anim.pause();
                    }
                } else {
                    imgPlay.setSelected(true);
                    imgPlay.setImageResource(R.drawable.zantingwewrscsa);
                }
            }
        });


        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only drags by the user move the player; the timer's setProgress calls arrive
                // with fromUser false and so never seek.
                if (fromUser) {
                    MediaHelper.getInstance().seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        imgPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With an empty list there is nothing to play, so only a tip is shown.
                if (mDatas.isEmpty()) {
                    tip(getResources().getString(R.string.toast_no_music));
                    return;
                }
                // The first press with no track chosen plays entry 0, built from the base URL plus
                // its play path, and marks row 0 as selected.
                if (isFirstClick) {
                    isFirstClick = false;
                    imgPlay.setSelected(true);
                    if (mDatas.isEmpty()) return;
                    MediaHelper.getInstance().play(MyApplication.getBasePicUrl() + mDatas.get(0).getPlayUrl());
                    imgPlay.setImageResource(R.drawable.zantingwewrscsa);
                    tvSongName.setText(String.valueOf(mDatas.get(0).getMusicTitle()));
                    tvSonger.setText(String.valueOf(mDatas.get(0).singer));
                    startTimeTask();
                    startAnimation();
                    selectPosition = 0;
                    // Tag 0 lets a later pause and resume map back to row 0.
                    imgPlay.setTag(0);
                    mAdapter.notifyDataSetChanged();
                    return;
                }

                // The toggle follows the player's real state, not the button's selected flag.
                if (MediaHelper.getInstance().getMediaPlayer().isPlaying()) {
                    imgPlay.setSelected(false);
                    MediaHelper.getInstance().pause();
                    imgPlay.setImageResource(R.drawable.img_play_big_yes);
                    selectPosition = -1;
                    if (imgPlay != null) {
                        anim.pause();
                    }
                } else {
                    imgPlay.setSelected(true);
                    MediaHelper.getInstance().play();
                    anim.resume();
                    imgPlay.setImageResource(R.drawable.zantingwewrscsa);
                    // Resuming restores the row mark from the tag written when the track was
                    // started.
                    selectPosition = (int) imgPlay.getTag();
                }
                mAdapter.notifyDataSetChanged();
            }
        });

        // The response is parsed twice: first as HttpResult, then its res field as MusicInfoBean,
        // whose list replaces the shown entries.
        StringRequest request = new StringRequest(Request.Method.POST, QUERY_MUSIC_LIST_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    Log.e("Jun", response);
                    hideDialog();
                    HttpResult httpResult = mGson.fromJson(response, HttpResult.class);
                    if (!httpResult.isOk()) {
                        ToastUtils.toast(mContext, httpResult.getMessage());
                    } else {
                        MusicInfoBean bean = mGson.fromJson(httpResult.getRes(), MusicInfoBean.class);
                        // mDatas is cleared and refilled in place because the adapter was built
                        // over this same list instance.
                        mDatas.clear();
                        for (int i = 0; i < bean.getMusicList().size(); i++) {
                            mDatas.add(bean.getMusicList().get(i));
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                try {
                    Log.e("Jun", String.valueOf(volleyError.getMessage()));
                    hideDialog();
                    // Only connection failures show the network toast; other errors are just
                    // logged.
                    if (String.valueOf(volleyError.getMessage()).contains("java.net.ConnectException: failed to connect to")) {
                        ToastUtils.toast(mContext, getResources().getString(R.string.check_net_state));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("userId", String.valueOf(getLoginInfo().getUserId()));
                map.put("token", String.valueOf(getLoginInfo().getToken()));
                // pageSize 10000 with pageNum 1 asks for the whole list in one page.
                map.put("pageSize", "10000");
                map.put("pageNum", "1");
                map.put("musicType", "1");
                map.put("sign", SignUtil.signStr("queryMusicList"));
                // Any app language other than "en" is sent as "zh".
                if (MyApplication.language.equals("en")) {
                    map.put("language", "en");
                } else {
                    map.put("language", "zh");
                }

                return map;
            }
        };

        request(request);

    }

    /**
     * 旋转动画
     */
    @SuppressLint("WrongConstant")
    private void startAnimation() {
        // Cancelling the old animator keeps a single animator driving imgView's rotation when
        // tracks change.
        if (anim != null) {
            anim.cancel();
        }
        anim = ObjectAnimator.ofFloat(imgView, "rotation", 0f, 359f);//后面参数0f -> 359f表示动画开始位置的旋转角度和结束位置的选择角度
        anim.setDuration(15000);//每15秒旋转一周
        anim.setInterpolator(new LinearInterpolator());
        anim.setRepeatMode(ObjectAnimator.RESTART);
        // Repeats without end, giving one full turn every 15 s until onDestroy cancels it.
        anim.setRepeatCount(ObjectAnimator.INFINITE);
        anim.start();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        MediaHelper.getInstance().destroy();
        if (anim != null) {
            anim.cancel();
        }
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    /**
     * Starts the given track from its full URL, shows its title and singer, and starts the timer
     * and a fresh rotation.
     */
    private void setBottomView(MusicInfoBean.MusicListBean bean) {
        isFirstClick = false;
        tvSongName.setText(String.valueOf(bean.getMusicTitle()));
        tvSonger.setText(String.valueOf(bean.singer));
        MediaHelper.getInstance().play(MyApplication.getBasePicUrl() + bean.getPlayUrl());
        startTimeTask();
        startAnimation();
    }

    public class MusicAdapter extends MyBaseAdapter<MusicInfoBean.MusicListBean> {
        public MusicAdapter(Context context, int layoutId, List<MusicInfoBean.MusicListBean> listBeanList) {
            super(context, layoutId, listBeanList);
        }

        @Override
        protected void convert(ViewHolder viewHolder, MusicInfoBean.MusicListBean bean) {
            viewHolder.setText(R.id.tvSongName, String.valueOf(bean.getMusicTitle()));
            viewHolder.setText(R.id.tvSonger, String.valueOf(bean.singer));
            ImageView imgPlay = viewHolder.getView(R.id.imgPlay);
            Log.e("Jun", "selectPosition=====" + selectPosition);
            if (selectPosition == mDatas.indexOf(bean)) {
                imgPlay.setImageDrawable(getResources().getDrawable(R.drawable.img_zanting));
            } else {
                imgPlay.setImageDrawable(getResources().getDrawable(R.drawable.img_bofangdwds));
            }
        }
    }

    /**
     * Each call schedules another task on the shared timer, firing at once and then every 500 ms,
     * that copies MediaHelper's duration into the bar's max and its current position into the
     * progress; a duration of 180000 with position 90000 puts the thumb halfway, and seekTo gets
     * values in those same units.
     */
    private void startTimeTask() {
        if (mTimer == null) {
            mTimer = new Timer();
        }

        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                if (seekBar != null) {
                    seekBar.setMax(MediaHelper.getInstance().getDuration());
                    seekBar.setProgress(MediaHelper.getInstance().getCurrentPosition());
                }
            }
        };

        mTimer.schedule(timerTask, 0, 500);// 500毫秒（0.5秒）每隔更新一次
    }

}
