/*
 * Styled activity built around an XListView. After the title bar setup it sets the subclass
 * layout, finds the list, and wires its listeners and item click. It then lets the subclass load
 * data before attaching its adapter. Subclasses supply the layout, data, adapter, click listener,
 * and the refresh and load-more handlers.
 */
package com.evberio.clm.ui.base;

import android.os.Bundle;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.evberio.clm.R;
import com.evberio.clm.ui.view.XListView;

/**
 * 类描述:基于Xlistview的基类Activity
 */
public abstract class BaseXListActivity extends BaseStyleActivity implements XListView.IXListViewListener {

    public XListView mXListView;

    @Override
    public void onInitView(Bundle saveInstanceBundle) {
        super.onInitView(saveInstanceBundle);
        // The layout must contain R.id.xlist, since initView casts that view and every later step
        // uses it.
        setContentView(inflateLayout());
        initView();
        initEvent();
        initDatas();
    }

    /**
     * 初始View
     */
    public void initView() {
        mXListView = (XListView) findViewById(R.id.xlist);
    }

    private void initDatas() {
        initData();
        // initData runs before the adapter is requested, so the adapter can be built on the loaded
        // data.
        mXListView.setAdapter(initAdapter());
    }

    /**
     * 绑定事件
     */
    public void initEvent() {
        mXListView.setXListViewListener(this);
        mXListView.setOnItemClickListener(initOnItemCLickListener());

    }

    /**
     * 绑定布局
     *
     * @return
     */
    public abstract int inflateLayout();

    /**
     * 初始化数据
     */
    public abstract void initData();

    /**
     * 绑定ItemClick
     *
     * @return
     */
    public abstract AdapterView.OnItemClickListener initOnItemCLickListener();

    /**
     * 绑定Adapter
     *
     * @return
     */
    public abstract BaseAdapter initAdapter();

    /**
     * 头部刷新模式
     */
    @Override
    public abstract void onRefresh();

    /**
     * 底部更多
     */
    @Override
    public abstract void onLoadMore();

}
