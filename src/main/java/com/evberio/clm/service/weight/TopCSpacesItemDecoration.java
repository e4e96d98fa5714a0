package com.evberio.clm.service.weight;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Horizontal lists (top courses on the home page): the given space (in pixels) before the first
 * item and after every item, so the gaps and both ends are equal.
 */
public class TopCSpacesItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    public TopCSpacesItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.left = space;
        }
        outRect.right = space;
    }
}
