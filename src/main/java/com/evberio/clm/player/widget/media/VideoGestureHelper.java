/*
 * Turns raw touch events on one view into video gestures for an OnVideoGestureListener. A
 * GestureDetectorCompat calls back into this class's SimpleOnGestureListener overrides. onScroll
 * locks each drag to the axis it first moves along: horizontal drags become onSlide, and vertical
 * drags become onLeftSlide or onRightSlide depending on which half the drag began in. Callers must
 * forward touches through onTouchEvent, which clears the axis locks and reports onEndGesture on
 * finger up when the detector did not consume that event.
 */
package com.evberio.clm.player.widget.media;

import android.support.v4.view.GestureDetectorCompat;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Description :播放 控制设置
 */
public class VideoGestureHelper  extends GestureDetector.SimpleOnGestureListener {
    private View mView;
    private GestureDetectorCompat mGestureDetectorCompat;
    /**
     * X of the latest down event; onSlide measures total travel from here, not the per-event
     * delta.
     */
    private float mDownX;
    /**
     * Axis locks: once one is set, moves along the other axis are ignored until ACTION_UP clears
     * both.
     */
    private boolean mYScrolling;
    private boolean mXScrolling;
    private OnVideoGestureListener mOnVideoGestureListener;
    public VideoGestureHelper(View view) {
        mView = view;
        // 双击控制
        mGestureDetectorCompat = new GestureDetectorCompat(view.getContext(), this);
    }

    public void setOnGestureListener(OnVideoGestureListener listener) {
        this.mOnVideoGestureListener = listener;
    }
    @Override
    public boolean onDown(MotionEvent e) {
        mDownX = e.getX();
        // Returning true marks the down as consumed, so the view keeps receiving the rest of the
        // gesture.
        return true;
    }
    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        // Fires only once a double tap is ruled out, so a double tap does not also toggle
        // visibility.
        if (mOnVideoGestureListener != null) { //手势控制的回调
            mOnVideoGestureListener.onSingleTapUp();
        }
        return true;
    }
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        int width = mView.getMeasuredWidth();
        int height = mView.getMeasuredHeight();
        if (mOnVideoGestureListener != null) {
            // Called on every scroll event, not once per drag.
            mOnVideoGestureListener.onStartGesture();
        }
        // Example: distanceX -12, distanceY 3 takes this branch. Equal magnitudes, or a move
        // against the locked axis, take neither branch.
        if (Math.abs(distanceX) > Math.abs(distanceY) && !mYScrolling) { ///播放进度的回调
            mXScrolling = true;
            if (mOnVideoGestureListener != null) {
                // Example: down at x 100, now at 400, width 1000 gives 0.3.
                mOnVideoGestureListener.onSlide((e2.getX() - mDownX) / width, distanceX);
            }
        } else if (Math.abs(distanceY) > Math.abs(distanceX) && !mXScrolling) {
            mYScrolling = true;
            // e1 is the down event, so this is cumulative: start y 800, now 500, height 1000 gives
            // 0.3.
            float percent = (e1.getY() - e2.getY()) / height;
            // The side is picked by where the drag started, using integer half width.
            if (e1.getX() < width / 2) { // 左半边
                if (mOnVideoGestureListener != null) {
                    mOnVideoGestureListener.onLeftSlide(percent);
                }
            } else { // 右半边
                if (mOnVideoGestureListener != null) {
                    mOnVideoGestureListener.onRightSlide(percent);
                }
            }
        }
        return super.onScroll(e1, e2, distanceX, distanceY);
    }
    @Override
    public boolean onDoubleTap(MotionEvent e) {
        if (mOnVideoGestureListener != null) {
            mOnVideoGestureListener.onDoubleTap(e);  //即是暂停了又是播放了 ，
        }
        return super.onDoubleTap(e);
    }
    public boolean onTouchEvent(MotionEvent event) {
        // When the detector consumes the event, the axis locks are not cleared on this call.
        if (mGestureDetectorCompat.onTouchEvent(event)) {
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_UP:
                mYScrolling = false;
                mXScrolling = false;
                if (mOnVideoGestureListener != null) {
                    mOnVideoGestureListener.onEndGesture(); //手势完成
                }
                break;
        }
        return false;
    }



}
