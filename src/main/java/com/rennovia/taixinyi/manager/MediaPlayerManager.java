/*
 * Plays short raw resources through one static MediaPlayer shared by all callers, created on the
 * first playSound and discarded by release. playSound loads the resource by an android.resource
 * URI, prepares it synchronously and starts it. pause, resume and release act on whatever player
 * currently exists and do nothing when there is none.
 */
package com.rennovia.taixinyi.manager;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.annotation.RawRes;

import java.io.IOException;

public class MediaPlayerManager {
    private static MediaPlayer mMediaPlayer;
    private static boolean isPause;

    /**
     * 播放raw目录下的音频文件
     */
    public static void playSound(Context context, @RawRes int rawId) {
        // Later calls reset the existing player and give it this call's rawId.
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
            // 出错时重置播放器
            mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // Returning false makes MediaPlayer go on to call its completion listener, as
                    // the Android API defines. The reset leaves the player idle so that the next
                    // playSound can set a new source.
                    mMediaPlayer.reset();
                    return false;
                }
            });

        } else {
            mMediaPlayer.reset(); // 重置多媒体
        }

        try {
            mMediaPlayer.setDataSource(context, Uri.parse("android.resource://" + context.getPackageName() + "/" + rawId));
            // 设置音频流类型
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.prepare();//播放之前的准备工作
            mMediaPlayer.start();//开始播放
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void pause() {
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            isPause = true;
        }
    }

    /**
     * Calls start whenever a player exists, whether or not pause ran before.
     */
    public static void resume() {
        if (mMediaPlayer != null) {
            mMediaPlayer.start();
            isPause = false;
        }
    }

    public static void release() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }
}
