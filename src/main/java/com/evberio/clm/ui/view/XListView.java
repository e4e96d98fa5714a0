package com.evberio.clm.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;

/**
 * ListView with a pull-to-refresh header and a load-more footer. Pulling the header past its
 * height and releasing calls {@link IXListViewListener#onRefresh()}; pulling up at the end or
 * tapping the footer calls {@link IXListViewListener#onLoadMore()} while load-more is enabled.
 * The caller ends each with stopRefresh() / stopLoadMore(). The header is always the list's first
 * header view, so item-click positions count it. Showing / hiding a view on drag (setGoneView)
 * comes from {@link GoneViewLV}.
 */
public class XListView extends GoneViewLV {

    private XListViewPuller mPuller;

    public XListView(Context context) {
        super(context);
        initWithContext();
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWithContext();
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initWithContext();
    }

    private void initWithContext() {
        mPuller = new XListViewPuller(this);
        super.setOnScrollListener(mPuller);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        mPuller.addFooterOnce();
        super.setAdapter(adapter);
    }

    /**
     * 开启或关闭下拉刷新
     */
    public void setPullRefreshEnable(boolean enable) {
        mPuller.setPullRefreshEnable(enable);
    }

    /**
     * 开启或关闭加载更多
     */
    public void setPullLoadEnable(boolean enable) {
        mPuller.setPullLoadEnable(enable);
    }

    /**
     * 结束下拉刷新
     */
    public void stopRefresh() {
        mPuller.stopRefresh();
    }

    /**
     * 结束加载更多
     */
    public void stopLoadMore() {
        mPuller.stopLoadMore();
    }

    /**
     * 设置头部显示的最后刷新时间
     */
    public void setRefreshTime(String time) {
        mPuller.setRefreshTime(time);
    }

    /**
     * 头部是否显示刷新时间
     */
    public void setDisplayHeaderTime(boolean display) {
        mPuller.getHeaderView().setDisplayTime(display);
    }

    /**
     * 设置底部的可见性；不可见时同时关闭加载更多
     */
    public void setFooterView(int visibility) {
        if (visibility == View.VISIBLE) {
            mPuller.getFooterView().show();
        } else {
            mPuller.setPullLoadEnable(false);
        }
    }

    public void setXListViewListener(IXListViewListener listener) {
        mPuller.setCallback(listener);
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        // The puller stays the real listener and forwards to this one.
        if (mPuller != null) {
            mPuller.setOnScrollListener(listener);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mPuller != null) {
            mPuller.onTouchEvent(ev);
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        if (mPuller != null) {
            mPuller.computeScroll();
        }
        super.computeScroll();
    }

    /**
     * 刷新和加载更多的回调
     */
    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }
}
