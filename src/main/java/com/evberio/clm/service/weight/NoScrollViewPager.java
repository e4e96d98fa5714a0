/*
 * Swipe blocking works through both touch entry points. The flag is read on every event, so
 * setNoScroll takes effect from the next gesture.
 */
package com.evberio.clm.service.weight;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose swiping can be switched off (setNoScroll(true)); pages are then changed only
 * with setCurrentItem.
 */
public class NoScrollViewPager extends ViewPager {

    private boolean mNoScroll = false;

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNoScroll(boolean noScroll) {
        mNoScroll = noScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While blocked, super is skipped, so the pager never takes a gesture away from its child
        // pages.
        return !mNoScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false leaves touches that reach the pager unconsumed instead of dragging it.
        return !mNoScroll && super.onTouchEvent(ev);
    }
}
