/*
 * Counts elapsed playing seconds on a dedicated background looper thread. startCountTime starts
 * the thread, creates a handler on its looper and posts a first message. Each handled message adds
 * one to the counter and reposts itself one second later. This continues until stopCountTime quits
 * the looper and drops the handler and counter. getPlayTotalTime returns 0 whenever no count is
 * running.
 */
package com.evberio.clm.ui.course;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 计时当前章节播放时长
 */
public class PlayCountTimeThread extends HandlerThread {

    private static final String TAG = PlayCountTimeHandler.class.getSimpleName();
    private static final int MSG_COUNT_TIME = 1;
    private static final int DELAY_MILLIS = 1000;

    private Handler mPlayHandler;

    private AtomicInteger mPlayTime;

    public PlayCountTimeThread() {
        super(TAG);
    }

    /**
     * A thread can be started only once, so each instance supports a single start; getLooper
     * blocks until the new thread has prepared its looper.
     */
    public synchronized void startCountTime() {
        start();
        mPlayHandler = new PlayCountTimeHandler(getLooper());
        mPlayTime = new AtomicInteger(0);
        // The first message is handled at once, so the count is 1 right after starting and about 6
        // after five seconds.
        mPlayHandler.sendEmptyMessage(MSG_COUNT_TIME);
    }

    public synchronized int getCurrentTime() {
        int total = getPlayTotalTime();
        return total;
    }

    public synchronized int stopCountTime() {
        // The total is read before quitting and clearing the counter, so the returned value is the
        // final count.
        int total = getPlayTotalTime();
        quit();
        mPlayHandler = null;
        mPlayTime = null;
        return total;
    }

    public int getPlayTotalTime() {
        return mPlayTime != null ? mPlayTime.get() : 0;
    }

    private class PlayCountTimeHandler extends Handler {
        PlayCountTimeHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            mPlayTime.incrementAndGet();
            this.sendEmptyMessageDelayed(MSG_COUNT_TIME, DELAY_MILLIS);
        }
    }
}
