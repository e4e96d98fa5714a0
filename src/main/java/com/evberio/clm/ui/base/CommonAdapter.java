/*
 * Keeps one list as the data source for a ListView or GridView. getView creates a holder through
 * onCreateView for a new row, or takes it back from a recycled row's tag, then calls onBindView
 * with getItem(position). The change helpers edit the list and notify the view each time.
 */
package com.evberio.clm.ui.base;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * ListView/GridView 的通用Adapter基类(RecyclerView 版本见 {@link BaseRecyclerAdapter})。
 * 子类在 onCreateView 中创建 {@link ViewHolder}，在 onBindView 中绑定数据；
 * holder 保存在行视图的 tag 上，复用时直接取回。
 *
 * @param <T> 绑定的数据实体类
 */
public abstract class CommonAdapter<T> extends BaseAdapter {

    protected Context mContext;
    private List<T> mList;
    private LayoutInflater mInflater;

    public CommonAdapter(Context context) {
        this(context, null);
    }

    /**
     * 传入的非空列表直接作为数据源使用，调用方之后对它的修改在下次刷新时可见
     */
    public CommonAdapter(Context context, List<T> list) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        // A null list is replaced by a new list owned by the adapter, so mList is never null.
        mList = list == null ? new ArrayList<T>() : list;
    }

    /**
     * 以Fragment所在的Activity作为上下文，Fragment 须已 attach
     */
    public CommonAdapter(Fragment fragment) {
        this(fragment.getActivity(), null);
    }

    public CommonAdapter(Fragment fragment, List<T> list) {
        this(fragment.getActivity(), list);
    }

    public Context getContext() {
        return mContext;
    }

    public Resources getResources() {
        return mContext.getResources();
    }

    /**
     * 加载布局，parent 只用于生成 LayoutParams，不会添加到 parent 中
     */
    protected View inflater(int layoutId, ViewGroup parent) {
        // attachToRoot is false, so the list view adds the row itself.
        return mInflater.inflate(layoutId, parent, false);
    }

    public List<T> getList() {
        return mList;
    }

    /**
     * A null collection adds nothing, but the view is still notified.
     */
    public void addAll(Collection<T> collection) {
        if (collection != null) {
            mList.addAll(collection);
        }
        notifyDataSetChanged();
    }

    public void clear() {
        mList.clear();
        notifyDataSetChanged();
    }

    /**
     * Removes the first element equal to item; if none matches, the list is unchanged.
     */
    public void removeItem(T item) {
        mList.remove(item);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    /**
     * 越界位置(例如子类在 getCount 中追加的额外格子)返回 null
     */
    @Override
    public T getItem(int position) {
        // Example: with 5 items, position 5 returns null instead of throwing.
        if (position >= 0 && position < mList.size()) {
            return mList.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled view whose tag is not a ViewHolder, or is missing, is not reused; a fresh
        // holder is created.
        if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
            holder = onCreateView(position, parent);
            convertView = holder.getConvertView();
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // item is null for positions past the end of the list, so onBindView must handle null.
        onBindView(position, holder, getItem(position));
        return convertView;
    }

    /**
     * 创建一行的 ViewHolder
     */
    protected abstract ViewHolder onCreateView(int position, ViewGroup parent);

    /**
     * 把数据绑定到 ViewHolder
     */
    protected abstract void onBindView(int position, ViewHolder holder, T item);
}
