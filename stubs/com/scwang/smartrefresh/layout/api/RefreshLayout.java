/** Stand-in for SmartRefreshLayout 1.x (not served by any registry here): the refresh layout as listeners see it. */
package com.scwang.smartrefresh.layout.api;

import android.support.annotation.NonNull;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * A layout that refreshes its content when it is pulled down.
 */
public interface RefreshLayout {

    RefreshLayout setOnRefreshListener(OnRefreshListener listener);

    /**
     * Ends refreshing successfully (after a short minimum display time).
     */
    RefreshLayout finishRefresh();

    RefreshLayout finishRefresh(boolean success);

    /**
     * Ends refreshing after {@code delayed} ms.
     */
    RefreshLayout finishRefresh(int delayed, boolean success, Boolean noMoreData);

    RefreshLayout autoRefresh();

    RefreshLayout setEnableRefresh(boolean enabled);

    @NonNull
    RefreshState getState();

    @NonNull
    ViewGroup getLayout();
}
