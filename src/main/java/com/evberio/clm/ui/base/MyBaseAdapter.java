/*
 * Base adapter for list screens built on ListView: the caller passes in the data list, context and
 * Handler, and subclasses write only getView. Positions map straight to list indexes, and each
 * row's id is its position.
 */
package com.evberio.clm.ui.base;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 旧页面使用的简单 Adapter 基类：持有数据列表、上下文、布局加载器和页面的 Handler，
 * 子类自己实现 getView。
 *
 * @param <T> 列表数据类型
 */
public abstract class MyBaseAdapter<T> extends BaseAdapter {

    public List<T> list;
    protected Context context;
    protected LayoutInflater inflater;
    /**
     * 所在页面的 Handler，子类可通过它通知页面
     */
    protected Handler activityHandler;

    public MyBaseAdapter(List<T> list, Context context, Handler activityHandler) {
        this.list = list;
        this.context = context;
        this.activityHandler = activityHandler;
        // Built once from the context, so subclasses reuse the same inflater for every row.
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the view shows no rows.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id changes when items before it are added or removed.
        return position;
    }
}
