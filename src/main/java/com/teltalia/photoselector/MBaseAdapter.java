/*
 * Holds the adapter's data list for its subclasses. Count, item and id all come from that one
 * list, so subclasses only build views.
 */
package com.teltalia.photoselector;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 持有数据列表的 BaseAdapter，子类只实现 getView
 */
public abstract class MBaseAdapter<T> extends BaseAdapter {

    protected Context context;

    protected List<T> models;

    public MBaseAdapter(Context context, List<T> models) {
        this.context = context;
        // A null list becomes an empty one, so getCount and getItem never see null.
        this.models = models == null ? new ArrayList<T>() : models;
    }

    /**
     * 换成新的数据并刷新
     */
    public void update(List<T> models) {
        // Null is ignored, and the old list stays in place without a refresh.
        if (models == null) {
            return;
        }
        this.models = models;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return models.size();
    }

    @Override
    public T getItem(int position) {
        return models.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids are not stable once update swaps the list.
        return position;
    }
}
