package com.evberio.clm.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * ExpandableListView with the pull-to-refresh header and load-more footer of {@link XListView}.
 */
public class ExpandableXListView extends ExpandableListView implements AbsListView.OnScrollListener {

    private XListViewPuller mPuller;
    private OnScrollListener mScrollListener;
    private IXListViewListener mListViewListener;
    private boolean mIsFooterReady = false;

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
        super.setOnScrollListener(this);
        mPuller.setCallback(new XListViewPuller.Callback() {
            @Override
            public void onRefresh() {
                if (mListViewListener != null) {
                    mListViewListener.onRefresh();
                }
            }

            @Override
            public void onLoadMore() {
                if (mListViewListener != null) {
                    mListViewListener.onLoadMore();
                }
            }
        });
        addHeaderView(mPuller.getHeaderView());
    }

    @Override
    public void setAdapter(ExpandableListAdapter adapter) {
        if (!mIsFooterReady) {
            mIsFooterReady = true;
            addFooterView(mPuller.getFooterView());
        }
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
        mListViewListener = listener;
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        mScrollListener = listener;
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

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (mScrollListener != null) {
            mScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        mPuller.setTotalItemCount(totalItemCount);
        if (mScrollListener != null) {
            mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    /**
     * 刷新和加载更多的回调
     */
    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }
}
