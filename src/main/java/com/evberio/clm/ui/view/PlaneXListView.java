/*
 * A separate XListView type with the same refresh and load-more behaviour. Its nested listener
 * interface adds no methods, so any implementation of it can be passed where XListView's listener
 * is expected.
 */
package com.evberio.clm.ui.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 学习计划列表使用的 XListView：下拉刷新与加载更多的行为与 {@link XListView} 相同，
 * 页面实现本类的 {@link IXListViewListener} 即可。
 */
public class PlaneXListView extends XListView {

    public PlaneXListView(Context context) {
        super(context);
    }

    public PlaneXListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlaneXListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 刷新和加载更多的回调
     */
    public interface IXListViewListener extends XListView.IXListViewListener {
    }
}
