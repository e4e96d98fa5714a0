/*
 * Wraps ViewPager touch handling so an IllegalArgumentException from multi-touch zooming on a page
 * does not crash the screen. Both touch entry points catch it and report the event as not handled.
 */
package com.teltalia.photoselector;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 图片预览用的 ViewPager：页面里的 PhotoView 多点缩放时，ViewPager 处理触摸可能抛出
 * IllegalArgumentException（pointerIndex out of range），这里吃掉该异常
 */
public class PreviewViewPager extends ViewPager {

    public PreviewViewPager(Context context) {
        super(context);
    }

    public PreviewViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // Returning false leaves the gesture with the child PhotoView instead of the pager.
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // False marks the event as not consumed, so that one event does nothing.
            return false;
        }
    }
}
