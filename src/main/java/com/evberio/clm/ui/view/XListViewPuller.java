/*
 * Keeps the pull state for one list. Touch moves resize the header's visible height or the
 * footer's bottom margin by 1/1.8 of the finger travel, and the release decides from those sizes
 * whether to start a refresh or a load-more, then animates them back with one shared Scroller.
 * mPullRefreshing and mPullLoading stay true from the start of a request until stopRefresh or
 * stopLoadMore; while set they freeze the header or footer state and block a second request.
 * mScrollBack records whether the running animation belongs to the header or the footer.
 */
package com.evberio.clm.ui.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.Scroller;

/**
 * Pull-to-refresh / load-more logic shared by the XListView family (ListView and
 * ExpandableListView based). The puller adds the header (at once) and the footer (before the first
 * adapter, {@link #addFooterOnce()}) to the owning list, which forwards its touch events and
 * computeScroll here and sets the puller as its real scroll listener; the puller resizes the
 * header and footer, calls the list's listener on release and passes scroll events on to the
 * caller's scroll listener.
 */
class XListViewPuller implements AbsListView.OnScrollListener {

    private static final int SCROLL_BACK_HEADER = 0;
    private static final int SCROLL_BACK_FOOTER = 1;
    /**
     * Snap-back animation length in milliseconds.
     */
    private static final int SCROLL_DURATION = 400;
    /**
     * A drag moves the header/footer by 1/OFFSET_RADIO of the finger distance.
     */
    private static final float OFFSET_RADIO = 1.8f;

    private final ListView mListView;
    private final XListViewHeader mHeaderView;
    private final XListViewFooter mFooterView;
    private final Scroller mScroller;
    /**
     * A footer margin past 50dp (150px at density 3) on release starts a load-more.
     */
    private final int mPullLoadMoreDelta;
    private XListView.IXListViewListener mCallback;
    private AbsListView.OnScrollListener mScrollListener;
    /**
     * Guards against adding the footer view to the list twice.
     */
    private boolean mIsFooterReady = false;

    /**
     * -1 means no drag is being tracked; a release resets it.
     */
    private float mLastY = -1;
    /**
     * Tells computeScroll whether the Scroller's value is the header's height or the footer's
     * margin.
     */
    private int mScrollBack;
    /**
     * Copied from the last onScroll and used to test whether the last row is visible; it is 0
     * before any scroll event.
     */
    private int mTotalItemCount;
    /**
     * Refresh is on and load-more is off until the list changes them.
     */
    private boolean mEnablePullRefresh = true;
    private boolean mPullRefreshing = false;
    private boolean mEnablePullLoad = false;
    private boolean mPullLoading = false;

    XListViewPuller(ListView listView) {
        mListView = listView;
        Context context = listView.getContext();
        mScroller = new Scroller(context, new DecelerateInterpolator());
        mHeaderView = new XListViewHeader(context);
        mFooterView = new XListViewFooter(context);
        mPullLoadMoreDelta = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50,
                context.getResources().getDisplayMetrics());
        // Load-more is off until setPullLoadEnable(true).
        mFooterView.hide();
        // The header is always the list's first header view, so item-click positions count it.
        listView.addHeaderView(mHeaderView);
    }

    /**
     * Adds the footer once; the list calls this just before its first adapter so the footer stays
     * the last row.
     */
    void addFooterOnce() {
        if (!mIsFooterReady) {
            mIsFooterReady = true;
            mListView.addFooterView(mFooterView);
        }
    }

    XListViewHeader getHeaderView() {
        return mHeaderView;
    }

    XListViewFooter getFooterView() {
        return mFooterView;
    }

    void setCallback(XListView.IXListViewListener callback) {
        mCallback = callback;
    }

    /**
     * The caller's scroll listener; the list keeps the puller as its real listener.
     */
    void setOnScrollListener(AbsListView.OnScrollListener listener) {
        mScrollListener = listener;
    }

    void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        // Turning refresh off only blanks the header; a pull still opens it, but a release never
        // starts a refresh.
        mHeaderView.setContentVisible(enable);
    }

    void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        // The click listener is removed as well, so tapping the collapsed footer cannot start a
        // load.
        if (!enable) {
            mFooterView.hide();
            mFooterView.setOnClickListener(null);
        } else {
            // Enabling clears any load in progress and returns the footer to its normal text
            // before the tap handler is attached.
            mPullLoading = false;
            mFooterView.show();
            mFooterView.setState(XListViewFooter.STATE_NORMAL);
            mFooterView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startLoadMore();
                }
            });
        }
    }

    void stopRefresh() {
        // Acts only while refreshing, so repeated calls do nothing; with the flag cleared,
        // resetHeaderHeight animates the header to 0.
        if (mPullRefreshing) {
            mPullRefreshing = false;
            resetHeaderHeight();
        }
    }

    void stopLoadMore() {
        // Acts only while loading; the footer's text goes back to normal.
        if (mPullLoading) {
            mPullLoading = false;
            mFooterView.setState(XListViewFooter.STATE_NORMAL);
        }
    }

    void setRefreshTime(String time) {
        mHeaderView.setRefreshTime(time);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (mScrollListener != null) {
            mScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Cached so that onTouchEvent can tell when the last row is on screen.
        mTotalItemCount = totalItemCount;
        if (mScrollListener != null) {
            mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    /**
     * Tracks the drag; the list still handles the event itself afterwards.
     */
    void onTouchEvent(MotionEvent ev) {
        // If no DOWN was seen, the first event's Y becomes the start, so deltaY is not measured
        // from -1.
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Raw screen Y is used, so the list's own scrolling does not change the measured
                // finger travel.
                final float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // The header grows while the top row is visible and either the header is already
                // open or the finger moves down, e.g. 18px of finger travel opens it by 10px.
                if (mListView.getFirstVisiblePosition() == 0
                        && (mHeaderView.getVisibleHeight() > 0 || deltaY > 0)) {
                    updateHeaderHeight(deltaY / OFFSET_RADIO);
                } else if (mListView.getLastVisiblePosition() == mTotalItemCount - 1
                        && (mFooterView.getBottomMargin() > 0 || deltaY < 0)) {
                    updateFooterHeight(-deltaY / OFFSET_RADIO);
                }
                break;
            default:
                // Every action other than DOWN and MOVE, such as UP or CANCEL, counts as a release
                // and ends the drag.
                mLastY = -1;
                if (mListView.getFirstVisiblePosition() == 0) {
                    // A refresh starts only if the header is open past its content height, e.g.
                    // 200px with a 180px row.
                    if (mEnablePullRefresh && !mPullRefreshing
                            && mHeaderView.getVisibleHeight() > mHeaderView.getContentHeight()) {
                        // The flag and state are set before onRefresh, so a stopRefresh called
                        // from inside the callback finds the flag set and clears it.
                        mPullRefreshing = true;
                        mHeaderView.setState(XListViewHeader.STATE_REFRESHING);
                        if (mCallback != null) {
                            mCallback.onRefresh();
                        }
                    }
                    // Runs whether or not a refresh started: the header snaps to its content
                    // height while refreshing, or to 0 otherwise.
                    resetHeaderHeight();
                }
                // Load-more needs the footer margin past mPullLoadMoreDelta on release.
                if (mListView.getLastVisiblePosition() == mTotalItemCount - 1) {
                    if (mEnablePullLoad && !mPullLoading
                            && mFooterView.getBottomMargin() > mPullLoadMoreDelta) {
                        startLoadMore();
                    }
                    resetFooterHeight();
                }
                break;
        }
    }

    /**
     * Drives the header/footer snap-back animation; returns true while it runs.
     */
    boolean computeScroll() {
        // computeScrollOffset is true while the animation runs; each frame applies the current Y,
        // and postInvalidate leads to another computeScroll until the animation ends.
        if (mScroller.computeScrollOffset()) {
            if (mScrollBack == SCROLL_BACK_HEADER) {
                mHeaderView.setVisibleHeight(mScroller.getCurrY());
            } else {
                mFooterView.setBottomMargin(mScroller.getCurrY());
            }
            mListView.postInvalidate();
            return true;
        }
        return false;
    }

    private void updateHeaderHeight(float delta) {
        // The cast truncates the scaled delta, e.g. a 1px move gives 0.55 and so 0, so very slow
        // drags do not move the header.
        mHeaderView.setVisibleHeight((int) delta + mHeaderView.getVisibleHeight());
        // The ready and normal hints change only while refresh is enabled and no refresh is
        // running.
        if (mEnablePullRefresh && !mPullRefreshing) {
            if (mHeaderView.getVisibleHeight() > mHeaderView.getContentHeight()) {
                mHeaderView.setState(XListViewHeader.STATE_READY);
            } else {
                mHeaderView.setState(XListViewHeader.STATE_NORMAL);
            }
        }
        // Keeps the list at its first row so that the growing header pushes the rows down instead
        // of the list scrolling.
        mListView.setSelection(0);
    }

    private void resetHeaderHeight() {
        int height = mHeaderView.getVisibleHeight();
        // A closed header needs no animation.
        if (height == 0) {
            return;
        }
        // While refreshing the header stays open at its content height.
        if (mPullRefreshing && height <= mHeaderView.getContentHeight()) {
            return;
        }
        int finalHeight = 0;
        // A header pulled past the row while refreshing shrinks back to the row height, e.g. 250
        // to 180; otherwise it closes to 0.
        if (mPullRefreshing && height > mHeaderView.getContentHeight()) {
            finalHeight = mHeaderView.getContentHeight();
        }
        mScrollBack = SCROLL_BACK_HEADER;
        // Animates y from the current height by finalHeight - height, e.g. -70 from 250, over
        // 400ms.
        mScroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
        mListView.invalidate();
    }

    private void updateFooterHeight(float delta) {
        // The same truncation as for the header applies; setBottomMargin later clamps a negative
        // result to 0.
        int height = mFooterView.getBottomMargin() + (int) delta;
        if (mEnablePullLoad && !mPullLoading) {
            if (height > mPullLoadMoreDelta) {
                mFooterView.setState(XListViewFooter.STATE_READY);
            } else {
                mFooterView.setState(XListViewFooter.STATE_NORMAL);
            }
        }
        mFooterView.setBottomMargin(height);
    }

    private void resetFooterHeight() {
        int bottomMargin = mFooterView.getBottomMargin();
        // Only an open footer is animated back to a margin of 0.
        if (bottomMargin > 0) {
            mScrollBack = SCROLL_BACK_FOOTER;
            mScroller.startScroll(0, bottomMargin, 0, -bottomMargin, SCROLL_DURATION);
            mListView.invalidate();
        }
    }

    private void startLoadMore() {
        // Both a tap and a pull can call this, so the guard stops a second load while one is
        // running or when load-more is off.
        if (!mEnablePullLoad || mPullLoading) {
            return;
        }
        // The flag and state are set before onLoadMore, so a stopLoadMore called from inside the
        // callback is not lost.
        mPullLoading = true;
        mFooterView.setState(XListViewFooter.STATE_LOADING);
        if (mCallback != null) {
            mCallback.onLoadMore();
        }
    }
}
