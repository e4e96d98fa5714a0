package com.evberio.clm.service.weight;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Vertical lists: puts the given space (in pixels) above every item except the first, i.e.
 * between items.
 */
public class SpacesItemDecorationTop extends RecyclerView.ItemDecoration {

    private final int space;

    public SpacesItemDecorationTop(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildAdapterPosition(view) > 0) {
            outRect.top = space;
        }
    }
}
