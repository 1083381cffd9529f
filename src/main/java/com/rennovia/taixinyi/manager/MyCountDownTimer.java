/*
 * Counts down on a single-threaded scheduled executor and delivers each tick, finish and cancel
 * event to a listener on the main thread. start schedules TimerRunnable with a fixed delay of one
 * interval. Each run subtracts an interval from the remaining time unless the timer is paused, and
 * it posts onTick or onFinish. cancel, pause and resume only set flags that the next run reads, so
 * they take effect up to one interval later. The executor is shut down on finish or cancel, so an
 * instance can't be started again after it ends.
 */
package com.rennovia.taixinyi.manager;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class MyCountDownTimer {
    public static final String TAG = "CustomCountDownTimer";

    private long millisInFuture;      // 总时间
    private final long countdownInterval; // 间隔时间
    private long millisRemaining;     // 剩余时间

    private TimerTickListener tickListener;
    private Handler mainThreadHandler = new Handler(Looper.getMainLooper());

    private boolean isCancelled = false;
    private boolean isPaused = false;

    private ScheduledExecutorService scheduler;

    public MyCountDownTimer(long millisInFuture, long countDownInterval, TimerTickListener listener) {
        this.millisInFuture = millisInFuture;
        // The remaining time starts at the full duration and drops by one interval per unpaused
        // tick.
        this.millisRemaining = millisInFuture;
        this.countdownInterval = countDownInterval;
        this.tickListener = listener;

        scheduler = Executors.newSingleThreadScheduledExecutor();
    }

    public synchronized void start() {
        isCancelled = false;
        isPaused = false;

        // The first tick arrives one interval after start. Calling start again while the timer
        // runs adds a second runnable, and both subtract from the same remaining time.
        scheduler.scheduleWithFixedDelay(new TimerRunnable(), countdownInterval, countdownInterval, TimeUnit.MILLISECONDS);
    }

    /**
     * 取消计时器
     */
    public final synchronized void cancel() {
        isCancelled = true;
    }

    /**
     * 暂停计时器
     */
    public final synchronized void pause() {
        isPaused = true;
    }

    /**
     * 恢复计时器
     */
    public final synchronized void resume() {
        isPaused = false;
    }

    /**
     * 延长计时器时间
     *
     * @param milliSecond 延长时间
     */
    public synchronized void extendTime(long milliSecond) {
        // Raising millisRemaining lengthens the countdown. Runnables already posted keep the value
        // they captured.
        millisRemaining += milliSecond;
        millisInFuture += milliSecond;
    }

    private class TimerRunnable implements Runnable {
        @Override
        public void run() {
            if (isCancelled) {
                scheduler.shutdown();
                mainThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        tickListener.onCancel();
                    }
                });
            } else if (!isPaused) {
                synchronized (MyCountDownTimer.this) {
                    millisRemaining -= countdownInterval;
                }
                mainThreadHandler.post(new Runnable() {

                    // Captured when this runnable is built on the scheduler thread, so the
                    // main-thread callback gets this tick's value. With 10000 ms and a 1000 ms
                    // interval, onTick receives 9000 down to 1000, and the tenth tick's 0 calls
                    // onFinish.
                    long millisLeft = millisRemaining;

                    @Override
                    public void run() {
                        if (millisLeft <= 0) {
                            tickListener.onFinish();
                            scheduler.shutdown();
                        } else {
                            tickListener.onTick(millisLeft);
                        }
                    }
                });
            }
        }
    }


    /**
     * 计时监听器
     */
    public interface TimerTickListener {
        /**
         * 取消计时
         */
        void onCancel();

        /**
         * 计时中
         *
         * @param millisUntilFinished 剩余时间（毫秒）
         */
        void onTick(long millisUntilFinished);

        /**
         * 计时结束
         */
        void onFinish();
    }
}
