package com.evberio.clm.ui.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * RecyclerViewAdapter基类
 * 
 * @param <VH> For RecyclerView 的 ViewHolder 的泛型
 * @param <DATA> For 绑定的数据 的实体类
 */
public abstract class BaseRecyclerAdapter<VH extends RecyclerView.ViewHolder, DATA> extends RecyclerView.Adapter<VH> {
    /**
     * mLock guards only the list mutations. notifyDataSetChanged runs outside it, and
     * getItem/getItemCount read without it.
     */
    private final Object mLock = new Object();
    private Context mContext;
    private List<DATA> mList;
    private boolean mNotifyOnChange = true;
    protected LayoutInflater mInflater;

    /**
     * This constructor starts mList as an empty ArrayList, and getItemCount() then returns 0.
     */
    public BaseRecyclerAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mList = new ArrayList<DATA>();
    }

    public BaseRecyclerAdapter(Context context, List<DATA> list) {
        this(context);
        // A null list becomes an empty ArrayList. A non-null list is used as given, so the
        // caller's later changes show up after the next notify.
        mList = list == null ? new ArrayList<DATA>() : list;
    }

    public void add(int position, DATA object) {
        synchronized (mLock) {
            mList.add(position, object);
        }
        // Every change notifies the whole data set, never an item range.
        if (mNotifyOnChange) notifyDataSetChanged();
    }

    public void add(DATA object) {
        synchronized (mLock) {
            mList.add(object);
        }
        if (mNotifyOnChange) notifyDataSetChanged();
    }

    public void addAll(int position, List<DATA> collection) {
        synchronized (mLock) {
            mList.addAll(position, collection);
        }
        if (mNotifyOnChange) notifyDataSetChanged();
    }

    public void addAll(List<DATA> collection) {
        synchronized (mLock) {
            mList.addAll(collection);
        }
        if (mNotifyOnChange) notifyDataSetChanged();
    }

    public void addAll(DATA... items) {
        synchronized (mLock) {
            Collections.addAll(mList, items);
        }
        if (mNotifyOnChange) notifyDataSetChanged();
    }

    public void clear() {
        synchronized (mLock) {
            mList.clear();
        }
        if (mNotifyOnChange) notifyDataSetChanged();
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside 0..getItemCount()-1.
     */
    public DATA getItem(int position) {
        return mList.get(position);
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    /**
     * Removes by index. A boxed Integer argument calls remove(DATA) instead.
     */
    public void remove(int position) {
        synchronized (mLock) {
            mList.remove(position);
        }
        if (mNotifyOnChange) notifyDataSetChanged();
    }

    /**
     * Removes the first element equal to object. It still notifies even when nothing matched.
     */
    public void remove(DATA object) {
        synchronized (mLock) {
            mList.remove(object);
        }
        if (mNotifyOnChange) notifyDataSetChanged();
    }

    /**
     * Control whether methods that change the list ({@link #add}, {@link #addAll}, {@link #remove}, {@link #clear})
     * automatically call {@link #notifyDataSetChanged}. If set to false, caller must manually call
     * notifyDataSetChanged() to have the changes reflected in the attached view.
     * The default is true.
     * 
     * @param notifyOnChange if true, modifications to the list will automatically call {@link #notifyDataSetChanged}
     */
    public void setNotifyOnChange(boolean notifyOnChange) {
        mNotifyOnChange = notifyOnChange;
    }

}
