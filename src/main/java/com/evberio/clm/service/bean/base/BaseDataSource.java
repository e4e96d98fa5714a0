/*
 * Holds a list that a subclass fills in initData, which runs inside this constructor, so subclass
 * fields are still unset at that point. Changes are reported to at most one DataSetObserver.
 */
package com.evberio.clm.service.bean.base;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseDataSource<T> {
    private Context mContext;
    private DataSetObserver mDataSetObserver;
    public List<T> mData;


    public BaseDataSource(Context context) {
        mContext = context;
        mData = new ArrayList<>();
        initData(mData, mContext);
    }

    public Context getContext() {
        return mContext;
    }

    public List<T> getData() {
        return mData;
    }

    public Drawable getDrawable(int resId) {
        return mContext.getResources().getDrawable(resId);
    }


    public String getString(int resId) {
        return mContext.getString(resId);
    }

    public abstract void initData(List<T> data, Context context);

    /**
     * Does nothing until setDataSetObserver is called. Setting an observer again replaces the
     * previous one, so only the latest is told.
     */
    public void notifyDataSetChanged() {
        if (mDataSetObserver != null)
            mDataSetObserver.onChanged();
    }

    public void notifyDataSetInvalidated() {
        if (mDataSetObserver != null)
            mDataSetObserver.onInvalidated();
    }

    public void setDataSetObserver(DataSetObserver mDataSetObserver) {
        this.mDataSetObserver = mDataSetObserver;
    }
}
