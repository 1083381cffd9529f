/*
 * Wraps a single MediaPlayer held by a lazily created instance. The prepared flag is set in the
 * prepared callback and cleared by play(url) and destroy; it gates the calls that need a prepared
 * player, while pause checks isPlaying instead. destroy releases the player and drops the
 * instance, so the next getInstance call creates a new one.
 */
package com.rennovia.taixinyi.ui.discover.util;

import android.media.MediaPlayer;

import java.io.IOException;

/**
 * One shared MediaPlayer for the music screen. play(url) loads and starts a track once it is
 * prepared; position and duration read 0 until then.
 */
public class MediaHelper {

    private static MediaHelper instance;
    private final MediaPlayer mediaPlayer = new MediaPlayer();
    private boolean prepared;

    private MediaHelper() {
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Playback starts here, once asynchronous preparation finishes, rather than in
                // play(url).
                prepared = true;
                mp.start();
            }
        });
    }

    public static synchronized MediaHelper getInstance() {
        if (instance == null) {
            instance = new MediaHelper();
        }
        return instance;
    }

    public void play(String url) {
        prepared = false;
        // reset returns the player to idle from any state, so setDataSource is allowed even
        // mid-track.
        mediaPlayer.reset();
        try {
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
        } catch (IOException | IllegalArgumentException e) {
            // After a bad source the player stays unprepared, so play, seekTo and the getters do
            // nothing or return 0.
            e.printStackTrace();
        }
    }

    public void play() {
        if (prepared) {
            // Resumes after pause, and does nothing while a track is still preparing.
            mediaPlayer.start();
        }
    }

    public void pause() {
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    public void seekTo(int msec) {
        if (prepared) {
            mediaPlayer.seekTo(msec);
        }
    }

    public int getDuration() {
        return prepared ? mediaPlayer.getDuration() : 0;
    }

    public int getCurrentPosition() {
        return prepared ? mediaPlayer.getCurrentPosition() : 0;
    }

    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    public void destroy() {
        prepared = false;
        mediaPlayer.release();
        instance = null;
    }
}
