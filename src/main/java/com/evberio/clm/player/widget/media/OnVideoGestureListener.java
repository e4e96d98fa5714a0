/*
 * Receives gestures from VideoGestureHelper: gesture start and end, taps, horizontal slides, and
 * vertical slides split by screen half.
 */
package com.evberio.clm.player.widget.media;

import android.view.MotionEvent;

/**
 * Description :完成手势的开始和结束通用
 */
public interface OnVideoGestureListener {

    /**
     * 开始手势
     */
    void onStartGesture();

    void onEndGesture();

    void onSingleTapUp();

    void onDoubleTap(MotionEvent event);

    /**
     * percent is horizontal travel since touch down divided by view width, negative leftward;
     * distanceX is the raw per-event scroll delta.
     */
    void onSlide(float percent, float distanceX);

    /**
     * percent is upward travel since touch down divided by view height, negative when dragging
     * down.
     */
    void onRightSlide(float percent);

    void onLeftSlide(float percent);


}
