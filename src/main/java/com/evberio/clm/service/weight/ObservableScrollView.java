package com.evberio.clm.service.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that reports its scrolling: every scroll change goes to the ScrollViewListener, and
 * the HideScrollListener hears the direction — onHide when the content moves up (scrolling
 * down), onShow when it moves back down, onTop when the view is back at the top. Direction
 * callbacks fire once per change of direction, after a short travel.
 */
public class ObservableScrollView extends ScrollView {

    /**
     * Travel in pixels before a direction change is reported.
     */
    private static final int HIDE_THRESHOLD = 20;

    private ScrollViewListener mScrollViewListener;
    private HideScrollListener mHideScrollListener;
    private int mScrolledDistance = 0;
    /**
     * 0 = nothing reported yet or at top, 1 = shown, -1 = hidden.
     */
    private int mReportedState = 0;

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        mScrollViewListener = scrollViewListener;
    }

    public void setListener(HideScrollListener listener) {
        mHideScrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        if (mScrollViewListener != null) {
            mScrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
        }
        if (mHideScrollListener == null) {
            return;
        }
        if (y <= 0) {
            mScrolledDistance = 0;
            if (mReportedState != 0) {
                mReportedState = 0;
                mHideScrollListener.onTop();
            }
            return;
        }
        int dy = y - oldy;
        // Restart the count whenever the direction turns.
        if ((dy > 0 && mScrolledDistance < 0) || (dy < 0 && mScrolledDistance > 0)) {
            mScrolledDistance = 0;
        }
        mScrolledDistance += dy;
        if (mScrolledDistance > HIDE_THRESHOLD && mReportedState != -1) {
            mReportedState = -1;
            mHideScrollListener.onHide();
        } else if (mScrolledDistance < -HIDE_THRESHOLD && mReportedState != 1) {
            mReportedState = 1;
            mHideScrollListener.onShow();
        }
    }

    public interface ScrollViewListener {
        void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy);
    }

    public interface HideScrollListener {
        void onHide();

        void onShow();

        void onTop();
    }
}
