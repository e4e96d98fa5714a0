/*
 * Adds nothing to FullGridView except its own type, so it still measures to the height of all its
 * rows and does not scroll within its parent.
 */
package com.evberio.clm.ui.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 学习计划标签表格：放在列表头部，不自己滚动，高度包含所有行(同 {@link FullGridView})。
 */
public class PlaneGridView extends FullGridView {

    public PlaneGridView(Context context) {
        super(context);
    }

    public PlaneGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlaneGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
