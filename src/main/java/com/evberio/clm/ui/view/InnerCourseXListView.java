/*
 * A separate XListView type with the same refresh and load-more behaviour. Its nested listener
 * adds no methods to XListView.IXListViewListener, so an implementation of it works wherever the
 * XListView listener is expected.
 */
package com.evberio.clm.ui.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 内部课程列表使用的 XListView：下拉刷新与加载更多的行为与 {@link XListView} 相同，
 * 页面实现本类的 {@link IXListViewListener} 即可。
 */
public class InnerCourseXListView extends XListView {

    public InnerCourseXListView(Context context) {
        super(context);
    }

    public InnerCourseXListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InnerCourseXListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 刷新和加载更多的回调
     */
    public interface IXListViewListener extends XListView.IXListViewListener {
    }
}
