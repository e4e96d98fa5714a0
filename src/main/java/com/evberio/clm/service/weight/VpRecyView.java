/*
 * Turns a RecyclerView into a horizontal pager by installing its own LinearLayoutManager and
 * attaching a PagerSnapHelper in init. mPagerPosition holds the current page. It changes when a
 * scroll comes to rest on a different snapped item, or when code calls scrollPosition or
 * selectedPosition, and the listener hears each change. The snap lookup uses mLayoutManager, so it
 * relies on that layout manager staying installed.
 */
package com.evberio.clm.service.weight;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * Horizontal RecyclerView that pages like a ViewPager: one item per page, a fling or drag snaps
 * to a single page, and the listener hears each new page position.
 */
public class VpRecyView extends RecyclerView {

    private final PagerSnapHelper mSnapHelper = new PagerSnapHelper();
    private LinearLayoutManager mLayoutManager;
    private onPagerChageListener mOnPagerChageListener;
    private int mPagerPosition = 0;

    public VpRecyView(Context context) {
        super(context);
        init(context);
    }

    public VpRecyView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VpRecyView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        setLayoutManager(mLayoutManager);
        mSnapHelper.attachToRecyclerView(this);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Only at rest has the snap helper finished settling, so the view it finds is the page
        // actually shown.
        if (state == SCROLL_STATE_IDLE) {
            View snapView = mSnapHelper.findSnapView(mLayoutManager);
            if (snapView != null) {
                updatePosition(mLayoutManager.getPosition(snapView));
            }
        }
    }

    private void updatePosition(int position) {
        // NO_POSITION is ignored, and a drag that snaps back to the same page gives no callback.
        if (position != NO_POSITION && position != mPagerPosition) {
            mPagerPosition = position;
            if (mOnPagerChageListener != null) {
                mOnPagerChageListener.onPagerChage(position);
            }
        }
    }

    /**
     * @return 当前页
     */
    public int getOnPagerPosition() {
        return mPagerPosition;
    }

    /**
     * 平滑滚动到指定页
     */
    public void scrollPosition(int position) {
        smoothScrollToPosition(position);
        // The page and the callback change at once, before the smooth scroll ends. When the scroll
        // comes to rest on that item, the idle check finds no change and stays silent.
        updatePosition(position);
    }

    /**
     * 直接跳到指定页(不滚动)，并通知监听
     */
    public void selectedPosition(int position) {
        scrollToPosition(position);
        // Unlike updatePosition, this notifies even when the page is unchanged.
        mPagerPosition = position;
        if (mOnPagerChageListener != null) {
            mOnPagerChageListener.onPagerChage(position);
        }
    }

    public void setOnPagerChageListener(onPagerChageListener listener) {
        mOnPagerChageListener = listener;
    }

    public interface onPagerChageListener {
        void onPagerChage(int position);
    }
}
