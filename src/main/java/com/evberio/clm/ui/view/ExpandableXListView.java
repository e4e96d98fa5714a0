/*
 * Gives an ExpandableListView the same pull-to-refresh and load-more behaviour by handing it to
 * one XListViewPuller. The puller is registered as the real scroll listener and receives every
 * touch event and computeScroll call before the list handles them. The public refresh and load
 * methods pass straight through to it, and any scroll listener set from outside is handed to the
 * puller rather than to the list.
 */
package com.evberio.clm.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * ExpandableListView with the pull-to-refresh header and load-more footer of {@link XListView}
 * (the same {@link XListViewPuller} does the work).
 */
public class ExpandableXListView extends ExpandableListView {

    private XListViewPuller mPuller;

    public ExpandableXListView(Context context) {
        super(context);
        initWithContext();
    }

    public ExpandableXListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWithContext();
    }

    public ExpandableXListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initWithContext();
    }

    private void initWithContext() {
        mPuller = new XListViewPuller(this);
        // Calls super directly, because the override below would only pass the puller to itself.
        super.setOnScrollListener(mPuller);
    }

    @Override
    public void setAdapter(ExpandableListAdapter adapter) {
        // The footer is requested from the puller before the adapter is set, so it is in place
        // when the list first binds its data.
        mPuller.addFooterOnce();
        super.setAdapter(adapter);
    }

    public void setPullRefreshEnable(boolean enable) {
        mPuller.setPullRefreshEnable(enable);
    }

    public void setPullLoadEnable(boolean enable) {
        mPuller.setPullLoadEnable(enable);
    }

    public void stopRefresh() {
        mPuller.stopRefresh();
    }

    public void stopLoadMore() {
        mPuller.stopLoadMore();
    }

    public void setRefreshTime(String time) {
        mPuller.setRefreshTime(time);
    }

    public void setXListViewListener(IXListViewListener listener) {
        mPuller.setCallback(listener);
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        // The puller stays the real listener and forwards to this one.
        if (mPuller != null) {
            // mPuller is still null while the superclass constructor runs; a listener set at that
            // point is dropped.
            mPuller.setOnScrollListener(listener);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mPuller != null) {
            // The puller sees each event first, but its result is ignored: the list's own touch
            // handling always runs and decides the return value.
            mPuller.onTouchEvent(ev);
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        if (mPuller != null) {
            // The puller's scroll step runs before the list's own computeScroll on every frame.
            mPuller.computeScroll();
        }
        super.computeScroll();
    }

    /**
     * 刷新和加载更多的回调
     */
    public interface IXListViewListener extends XListView.IXListViewListener {
    }
}
