/*
 * Counts playback seconds on the main thread by re-posting a message to itself every second, and
 * converts the total into whole minutes when counting stops.
 */
package com.evberio.clm.ui.live;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class LivePlayerTimeHandler extends Handler {
    private static final int DELAY_MILLIS = 1000;

    private static final int MSG_CANCEL = 0;

    private static final int MSG_COUNT_TIME = 1;

    private int mPlayTime = 0;

    /**
     * This flag prevents a second self-posting chain from starting, which would make the count run
     * twice as fast.
     */
    private boolean mStartCountTime = false;

    public LivePlayerTimeHandler() {
        super(Looper.getMainLooper());
    }

    /**
     * Converts seconds to minutes: 150 s gives 2, 45 s gives 1 and 29 s gives 0; at 60 or more,
     * leftover seconds are dropped.
     */
    private int getPlayTotalTime() {
        int minute;
        if (mPlayTime >= 60) {
            minute = mPlayTime / 60;
        } else if (mPlayTime >= 30) {
            minute = 1;
        } else {
            minute = 0;
        }
        return minute;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case MSG_COUNT_TIME:
                mPlayTime++;
                this.sendEmptyMessageDelayed(MSG_COUNT_TIME, DELAY_MILLIS);
                break;
            case MSG_CANCEL:
                this.removeMessages(MSG_COUNT_TIME);
                break;
        }
    }

    public synchronized void startCountTime() {
        if (!mStartCountTime) {
            mStartCountTime = true;
            this.sendEmptyMessage(MSG_COUNT_TIME);
        }
    }

    /**
     * mPlayTime is never reset, so each stop returns the total across all start and stop cycles.
     */
    public synchronized int stopCountTime() {
        mStartCountTime = false;
        this.sendEmptyMessage(MSG_CANCEL);
        return getPlayTotalTime();
    }
}
