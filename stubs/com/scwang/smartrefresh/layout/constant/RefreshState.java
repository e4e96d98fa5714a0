/** Stand-in for SmartRefreshLayout 1.x (not served by any registry here): states of a refresh layout. */
package com.scwang.smartrefresh.layout.constant;

/**
 * States a {@link com.scwang.smartrefresh.layout.SmartRefreshLayout} passes through while the
 * header is pulled, released, refreshing and retracting.
 */
public enum RefreshState {
    None,
    PullDownToRefresh,
    PullDownCanceled,
    ReleaseToRefresh,
    RefreshReleased,
    Refreshing,
    RefreshFinish;

    public boolean isHeader() {
        return this != None;
    }
}
