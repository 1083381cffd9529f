package com.rennovia.taixinyi.manager;

import android.annotation.SuppressLint;
import android.media.AudioFormat;
import android.media.AudioTrack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Singleton that plays a tone through AudioTrack at 8000 Hz, mono, 16-bit PCM. The pitch follows
 * the values queued by addSound.
 */
public class AudioTrackManager {
    
    private static final int mStreamType     = android.media.AudioManager.STREAM_MUSIC;
    private static final int mSampleRateInHz = 8000;
    private static final int mChannelConfig  = AudioFormat.CHANNEL_OUT_MONO;
    private static final int mAudioFormat    = AudioFormat.ENCODING_PCM_16BIT;
    
    private int mMinBufferSize;
    /**
     * Stream mode: samples are fed by repeated write calls.
     */
    private static int mMode = AudioTrack.MODE_STREAM;
    private boolean isStart = false;
    private AudioTrack mAudioTrack;
    private Thread mPlayThread;
    private short[]        mSamples;
    private List<Integer>  mSounds;
    
    private AudioTrackManager() {
        initData();
    }
    
    /**
     * Holder idiom: the instance is built the first time getInstance touches this class.
     */
    public static class AudioTrackManagerHolder {
        @SuppressLint("StaticFieldLeak")
        public static AudioTrackManager mInstance = new AudioTrackManager();
    }
    
    public static AudioTrackManager getInstance() {
        return AudioTrackManagerHolder.mInstance;
    }
    
    /**
     * Also called from the playback loop after release. It then replaces mSounds with an empty
     * list, which drops any queued values, and raises the playback thread's priority. The list is
     * synchronized because addSound fills it while the playback thread empties it.
     */
    private void initData() {
        mMinBufferSize = AudioTrack.getMinBufferSize(mSampleRateInHz, mChannelConfig, mAudioFormat);
        mAudioTrack = new AudioTrack(mStreamType, mSampleRateInHz, mChannelConfig, mAudioFormat, mMinBufferSize, mMode);
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);
        mSounds = Collections.synchronizedList(new ArrayList<Integer>());
        mSamples = new short[mMinBufferSize];
    }
    
    /**
     * description：添加声音
     */
    public void addSound(List<Integer> list) {
        // A null or empty list is ignored.
        if (list == null || list.size() <= 0) {
            return;
        }
        for (Integer item : list) {
            mSounds.add(item);
        }
    }
    
    /**
     * description：END
     */
    private void destroyThread() {
        try {
            isStart = false;
            // Clearing isStart makes the loop return after its current buffer. Waiting up to
            // 500 ms for the thread to end blocks the caller while that happens.
            if (null != mPlayThread && mPlayThread.isAlive()) {
                try {
                    mPlayThread.join(500);
                    mPlayThread.interrupt();
                } catch (Exception e) {
                    mPlayThread = null;
                }
            }
            // The reference is always cleared, so startThread can create a fresh thread.
            mPlayThread = null;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            mPlayThread = null;
        }
    }
    
    /**
     * description：START
     */
    public void startThread() {
        // isStart is set before the thread starts, so the loop does not exit on its first check.
        isStart = true;
        if (mPlayThread == null) {
            mPlayThread = new Thread(playRunnable);
            mPlayThread.start();
        }
    }
    
    /**
     * description：停止播放
     */
    public void stopPlay() {
        try {
            // 1.停止线程
            destroyThread();
            // 2.验证播放状态
            if (mAudioTrack != null) {
                // After release, the run loop sees STATE_UNINITIALIZED and calls initData before
                // playing again.
                if (mAudioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
                    mAudioTrack.stop();
                }
                if (mAudioTrack != null) {
                    mAudioTrack.release();
                }
            }
            if (mSounds != null) {
                mSounds.clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * 音调和振幅
     */
    private int currentSound = 135, prevSound;
    private double mAmp = 200000;
    private long modCounter;
    Runnable playRunnable = new Runnable() {
        @Override
        public void run() {
            while (true) {
                // 1.AudioTrack是否未初始化
                if (mAudioTrack.getState() == AudioTrack.STATE_UNINITIALIZED) {
                    // 2.初始化数据|配置AudioTrack
                    initData();
                }
                // 3.获取buffSize数据,将数据传递给AudioTrack做播放
                for (int i = 0; i < mMinBufferSize; i++) {
                    // With currentSound 135: 200000 × sin(2π·135/8000) ≈ 200000 × 0.106 ≈ 21170.
                    mSamples[i] = (short) (mAmp * Math.sin(2 * Math.PI * currentSound / mSampleRateInHz));
                    modCounter++;
                    // Every 24 samples, 3 ms at 8000 Hz, the head of the queue becomes the current
                    // pitch.
                    if (modCounter == 24) {
                        modCounter = 0;
                        if (mSounds.size() > 0 && mSounds != null) {
                            try {
                                // prevSound keeps the pitch unchanged if the read fails, for
                                // example when stopPlay cleared the list.
                                prevSound = currentSound;
                                currentSound = mSounds.get(0);
                            } catch (Exception e) {
                                currentSound = prevSound;
                            }
                            try {
                                mSounds.remove(0);
                            } catch (Exception e) {
                            }
                        }
                    }
                }
                // In stream mode, write blocks until the data is queued, which paces this loop.
                if (mAudioTrack.getState() == AudioTrack.STATE_INITIALIZED && isStart) {
                    mAudioTrack.play();
                    mAudioTrack.write(mSamples, 0, mMinBufferSize);
                } else {
                    return;
                }
            }
        }
    };
    
    
    public void soundOn() {
        mAmp = 200000;
    }
    
    public void soundOff() {
        // The thread keeps writing silence, so queued pitches are still consumed.
        mAmp = 0;
    }
}
