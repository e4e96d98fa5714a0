/*
 * Extends the platform ListPopupWindow without changes; only a Context constructor is offered.
 */
package com.evberio.clm.ui.widget;

import android.content.Context;

/**
 * 菜单弹出列表：即系统的 {@link android.widget.ListPopupWindow}(锚点下方弹出的列表，
 * 支持适配器、点击监听、模态和纵向偏移)。
 */
public class ListPopupWindow extends android.widget.ListPopupWindow {

    public ListPopupWindow(Context context) {
        super(context);
    }
}
