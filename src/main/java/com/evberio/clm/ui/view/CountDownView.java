/*
 * TextView that counts down to an absolute deadline and redraws the remaining time through a
 * Handler loop. A start or reset call fixes mStopTimeInFuture on the elapsedRealtime clock and
 * posts MSG. Each MSG re-reads the clock, updates the text, and schedules the next MSG about one
 * interval later. Cancelling goes through a CANCEL message. Detaching from the window drops
 * pending ticks and reattaching resumes them. The handler blocks and the public start/reset/cancel
 * methods are all synchronized on the view, so they share the same lock around the timing fields.
 */
package com.evberio.clm.ui.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.TextView;

import com.evberio.clm.R;

import java.util.Formatter;
import java.util.Locale;

public class CountDownView extends TextView {

    private static final int MSG = 1;
    private static final int CANCEL = 2;
    /**
     * Milliseconds between text updates unless setCountDownInterval changes it.
     */
    private static final long DEFAULT_COUNTDOWN_INTERVAL = 1000;

    private final StringBuilder mFormatterBuilder = new StringBuilder();
    private final Formatter mFormatter = new Formatter(mFormatterBuilder, Locale.getDefault());
    /**
     * Reused argument array for makeTimeString. Its five slots match what the durationformat
     * string is given.
     */
    private final Object [] mTimeObject = new Object[5];

    private boolean mCancelled;
    private OnCountDownListener mOnCountDownListener;
    private Handler mHandler;
    private long mStartTime;
    private long mStopTimeInFuture;
    private long mCountDownInterval = DEFAULT_COUNTDOWN_INTERVAL;

    private long mTipTime;
    private int mTipColor;

    /**
     * Remaining milliseconds as of the last tick. It is reported to onCancel and getCurrentTime.
     */
    private long mCurrentTime;

    /**
     * Set when a detach removed a pending tick, so onAttachedToWindow knows to restart the loop.
     */
    private boolean mDetachedWhileRunning;

    public CountDownView(Context context) {
        super(context);
        mHandler = initHandler();
    }

    public CountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHandler = initHandler();
    }

    private Handler initHandler() {
        // A Handler built with no Looper argument binds to the looper of the thread that
        // constructs the view.
        return new Handler() {
            @Override
            public void handleMessage(Message msg) {
                synchronized (CountDownView.this) {
                    switch (msg.what) {
                        case MSG:
                            // Recomputed from the clock on every tick, so late or dropped messages
                            // never accumulate drift. The deadline is absolute.
                            final long millisLeft = mStopTimeInFuture - SystemClock.elapsedRealtime();
                            if (millisLeft <= 0) {
                                // Example with a 1000 ms interval: remaining times of 5400, 4400,
                                // … 1400 tick normally. At 400 no text is drawn, only a 400 ms
                                // wait. The next pass sees ≤0 and finishes.
                                onFinish();
                            } else if (millisLeft < mCountDownInterval) {
                                // no tick, just delay until done
                                sendMessageDelayed(obtainMessage(MSG), millisLeft);
                            } else {
                                final long lastTickStart = SystemClock.elapsedRealtime();
                                onTimeChanged(millisLeft);

                                // take into account onTimeChanged taking time to execute
                                long delay = lastTickStart + mCountDownInterval - SystemClock.elapsedRealtime();

                                // special case: onTimeChanged took more than interval to
                                // complete, skip to next interval
                                while (delay < 0) delay += mCountDownInterval;

                                sendMessageDelayed(obtainMessage(MSG), delay);
                            }
                            break;
                        case CANCEL:
                            // Re-checks the flag because a start or reset between cancelCountDown
                            // and this message clears it, and then the cancel is ignored.
                            if(mCancelled){
                                onCancel();
                                // Dropping pending MSG messages is what actually stops the tick
                                // chain.
                                mHandler.removeMessages(MSG);
                            }
                            break;
                    }
                }
            }
        };
    }

    public synchronized void startCountDown() {
        mCancelled = false;
        if (mStartTime <= 0) {
            onFinish();
        }
        // Deadline is the current elapsedRealtime plus the configured start time. mStartTime
        // itself is not changed, so a later startCountDown runs the same length again.
        mStopTimeInFuture = SystemClock.elapsedRealtime() + mStartTime;
        mHandler.sendMessage(mHandler.obtainMessage(MSG));
    }

    public synchronized void resetCountDown(long resetTime) {
        mCancelled = false;
        if (resetTime <= 0) {
            onFinish();
        }
        // Like startCountDown but with a one-off duration. mStartTime keeps its old value.
        mStopTimeInFuture = SystemClock.elapsedRealtime() + resetTime;
        mHandler.sendMessage(mHandler.obtainMessage(MSG));
    }

    public synchronized void cancelCountDown() {
        mCancelled = true;
        // Only flags and enqueues. The listener and the removal of ticks happen later on the
        // handler's thread.
        mHandler.sendEmptyMessage(CANCEL);
    }

    public void setCountDownInterval(long countDownInterval) {
        this.mCountDownInterval = countDownInterval;
    }

    public void setOnCountDownListener(OnCountDownListener onCountDownListener) {
        this.mOnCountDownListener = onCountDownListener;
    }

    public void setStartTime(long startTimeInFuture) {
        this.mStartTime = startTimeInFuture;
    }

    public void setTipColor(int tipColor) {
        this.mTipColor = tipColor;
    }

    public void setTipTime(long tipTime) {
        this.mTipTime = tipTime;
    }

    public long getCurrentTime(){
        return mCurrentTime;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Because the deadline kept running while detached, the first tick after reattach shows
        // the reduced remaining time, or finishes if it has already passed.
        if (mDetachedWhileRunning) {
            mDetachedWhileRunning = false;
            if (!mCancelled) {
                mHandler.sendMessage(mHandler.obtainMessage(MSG));
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Only marks the view as running if a tick was actually queued. A finished or cancelled
        // countdown does not restart on reattach.
        if (mHandler.hasMessages(MSG)) {
            mDetachedWhileRunning = true;
            mHandler.removeMessages(MSG);
        }
    }

    private void onFinish() {
        if (mOnCountDownListener != null) {
            mOnCountDownListener.onFinish();
        }
    }

    private void onCancel() {
        if (mOnCountDownListener != null) {
            mOnCountDownListener.onCancel(mCurrentTime);
        }
    }

    public boolean isCanceled(){
        return mCancelled;
    }

    private void onTimeChanged(long millisUntilFinished) {
        this.mCurrentTime = millisUntilFinished;
        // Once remaining time reaches mTipTime the tip color is applied. Nothing here switches it
        // back on later ticks or restarts.
        if(mCurrentTime <= mTipTime){
            setTextColor(mTipColor);
        }
        // Whole seconds, truncated: 5400 ms shows as 5.
        setText(makeTimeString(millisUntilFinished / 1000));
    }

    public String makeTimeString(long secs) {
        String durationformat = getContext().getString(R.string.durationformat);
        mFormatterBuilder.setLength(0);
        // For secs = 3725 the slots hold 1 (hours), 62 (total minutes), 2 (minutes within the
        // hour), 3725 (total seconds) and 5 (seconds within the minute). The format string picks
        // which ones it shows.
        mTimeObject[0] = secs / 3600;
        mTimeObject[1] = secs / 60;
        mTimeObject[2] = (secs / 60) % 60;
        mTimeObject[3] = secs;
        mTimeObject[4] = secs % 60;
        // The builder is cleared above and reused. toString copies the current contents into a new
        // String each call.
        return mFormatter.format(durationformat, mTimeObject).toString();
    }


    public interface OnCountDownListener {
        /**
         * Receives the remaining milliseconds recorded at the last tick before the cancel was
         * handled.
         */
        void onCancel(long currentTime);

        void onFinish();
    }


}
