/** Stand-in for SmartRefreshLayout 1.x (not served by any registry here): callbacks a header gets from its layout. */
package com.scwang.smartrefresh.layout.api;

import android.support.annotation.NonNull;
import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;

/**
 * Part of a refresh layout (the header) that follows the pull: moving, released, finished, state
 * changes.
 */
public interface RefreshInternal {

    @NonNull
    View getView();

    /**
     * The header moved: {@code offset} px of {@code height}; {@code percent} = offset / height.
     */
    void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight);

    /**
     * The header was released far enough to refresh.
     */
    void onReleased(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight);

    /**
     * Refreshing ended; returns how many ms the header stays before it retracts.
     */
    int onFinish(@NonNull RefreshLayout refreshLayout, boolean success);

    void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState);
}
