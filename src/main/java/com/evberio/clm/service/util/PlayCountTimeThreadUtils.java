/*
 * Counts playback seconds on a dedicated background thread that posts a message to itself once a
 * second. startCountTime starts the thread, binds a handler to its looper and sends the first
 * tick. stopCountTime reads the count, quits the looper and clears the fields; the handler checks
 * those fields, so a late tick does nothing. A thread can be started only once, so each instance
 * supports a single start-stop cycle.
 */
package com.evberio.clm.service.util;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 开启线程 统计播放时间
 *
 */
public class PlayCountTimeThreadUtils extends HandlerThread {

    private static final String TAG = PlayCountTimeHandler.class.getSimpleName();
    private static final int DELAY_MILLIS = 1000;
    private static final int MSG_COUNT_TIME = 1;

    private Handler mPlayHandler;
    private volatile AtomicInteger mPlayTime;
    public PlayCountTimeThreadUtils() {
        super(TAG);
    }

    public synchronized void startCountTime() {
        super.start();
        mPlayHandler = new PlayCountTimeHandler(getLooper());
        mPlayTime = new AtomicInteger(0);
        // The first tick is immediate, so the count becomes 1 at once and reaches 4 after about
        // 3.5 seconds.
        mPlayHandler.sendEmptyMessage(MSG_COUNT_TIME);
    }

    public synchronized int stopCountTime() {
        int countTime = getPlayTotalTime();
        super.quit();
        mPlayHandler = null;
        mPlayTime = null;
        return countTime;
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
            AtomicInteger playTime = mPlayTime;
            if (playTime == null) {
                return;
            }
            playTime.incrementAndGet();
            sendEmptyMessageDelayed(MSG_COUNT_TIME, DELAY_MILLIS);
        }
    }
}
