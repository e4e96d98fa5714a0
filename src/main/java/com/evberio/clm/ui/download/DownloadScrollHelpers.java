package com.evberio.clm.ui.download;

import android.widget.AbsListView;
import android.widget.ListView;

/**
 * 记录列表的滚动状态，列表滚动时下载进度不刷新界面。
 */
public class DownloadScrollHelpers implements AbsListView.OnScrollListener {
    private int mScrollState = SCROLL_STATE_IDLE;

    public DownloadScrollHelpers(ListView listView) {
        listView.setOnScrollListener(this);
    }

    /**
     * 列表是否处于静止状态
     */
    public boolean checkScrollIdleState() {
        return mScrollState == SCROLL_STATE_IDLE;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        mScrollState = scrollState;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
