/*
 * Turns vertical scroll deltas into show, hide and at-top callbacks: dy is summed only while it
 * points toward the other state, and the switch fires on the callback after that sum passes 20 px.
 */
package com.evberio.clm.service.listener;

import android.support.v7.widget.RecyclerView;

/**
 * 列表滚动监听：向上滑动一段距离后回调 onShow（如显示"回到顶部"按钮），向下滑动回调 onHide，回到顶部回调 onTop
 */
public class RecyclerViewScrollListener extends RecyclerView.OnScrollListener {

    /** 累计滑动超过这个距离（px）才切换显示状态 */
    private static final int SCROLL_THRESHOLD = 20;

    private final HideScrollListener mListener;

    private int mScrolledDistance;

    private boolean mControlsVisible;

    public RecyclerViewScrollListener(HideScrollListener listener) {
        mListener = listener;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // At the top every callback resets the state and the sum and calls onTop, without calling
        // onHide.
        if (!recyclerView.canScrollVertically(-1)) {
            // 已在顶部
            if (mControlsVisible) {
                mControlsVisible = false;
            }
            mScrolledDistance = 0;
            if (mListener != null) {
                mListener.onTop();
            }
            return;
        }
        // Checked before adding dy, so with deltas 15 then 10 the sum reaches 25 and onShow fires
        // on the following call.
        if (mScrolledDistance > SCROLL_THRESHOLD && !mControlsVisible) {
            mControlsVisible = true;
            mScrolledDistance = 0;
            if (mListener != null) {
                mListener.onShow();
            }
        } else if (mScrolledDistance < -SCROLL_THRESHOLD && mControlsVisible) {
            mControlsVisible = false;
            mScrolledDistance = 0;
            if (mListener != null) {
                mListener.onHide();
            }
        }
        // Deltas in the direction that would not change state are ignored rather than subtracted.
        if ((dy > 0 && !mControlsVisible) || (dy < 0 && mControlsVisible)) {
            mScrolledDistance += dy;
        }
    }

    public interface HideScrollListener {
        void onHide();

        void onShow();

        void onTop();
    }
}
