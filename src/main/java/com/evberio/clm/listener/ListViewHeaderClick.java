/*
 * Sits between a ListView and its click listeners and turns raw positions into data positions by
 * subtracting the header count. Clicks on header rows and footer rows go to separate onHeader and
 * onFooter callbacks. The onProxy hooks run first, then the caller's listener, both with the
 * adjusted position. The setters install this object as the ListView's listener.
 */
package com.evberio.clm.listener;

import android.view.View;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

public class ListViewHeaderClick implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    public interface OnListItemClick extends AdapterView.OnItemClickListener, OnHeaderFooterListener { }
    public interface OnListItemLongClick extends AdapterView.OnItemLongClickListener, OnHeaderFooterListener { }
    public interface OnHeaderFooterListener {
        public void onHeader();
        public void onFooter();
    }
    /**
     * Base class for callers that only need item clicks; header and footer callbacks do nothing.
     */
    public static abstract class DefaultOnListItemClick implements OnListItemClick {
        @Override public void onHeader() { }
        @Override public void onFooter() { }
    }
    public static abstract class DefaultOnListItemLongClick implements OnListItemLongClick {
        @Override public void onHeader() { }
        @Override public void onFooter() { }
    }
    /**
     * Lets onItemClick and onItemLongClick share performClick while each supplies its own listener
     * and dispatch.
     */
    private interface OnInternalItemListener {
        public void onInternalItem(AdapterView<?> parent, View view, int position, long id);
        public OnHeaderFooterListener getHeaderFooterListener();
    }
    private OnListItemClick mOnListItemClick;
    private OnListItemLongClick mOnListItemLongClick;
    private ListAdapter mListAdapter;
    private ListView mListView;
    public ListViewHeaderClick(ListView listView) {
        mListView = listView;
    }
    /**
     * Caches the adapter on the first click and unwraps HeaderViewListAdapter so getCount counts
     * data rows only. An adapter swapped in later is never seen.
     */
    private void acquireAdapter() {
        if (mListAdapter == null) {
            ListAdapter listAdapter = mListView.getAdapter();
            if (listAdapter instanceof HeaderViewListAdapter) {
                HeaderViewListAdapter headerViewListAdapter = (HeaderViewListAdapter) listAdapter;
                mListAdapter = headerViewListAdapter.getWrappedAdapter();
            } else {
                mListAdapter = listAdapter;
            }
        }
    }
    /**
     * Replaces any item click listener already set on the ListView.
     */
    public void setOnListItemClick(OnListItemClick onListItemClick) {
        mOnListItemClick = onListItemClick;
        mListView.setOnItemClickListener(this);
    }
    public void setOnListItemLongClick(OnListItemLongClick onListItemLongClick) {
        mOnListItemLongClick = onListItemLongClick;
        mListView.setOnItemLongClickListener(this);
    }
    /**
     * Empty hooks that a subclass can override. They run before the caller's listener, with the
     * position adjusted for headers.
     */
    public void onProxyItemClick(AdapterView<?> parent, View view, int position, long id) { }
    public void onProxyItemLongClick(AdapterView<?> parent, View view, int position, long id) { }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        performClick(parent, view, position, id, new OnInternalItemListener() {
            @Override
            public OnHeaderFooterListener getHeaderFooterListener() {
                return mOnListItemClick;
            }
            @Override
            public void onInternalItem(AdapterView<?> parent, View view, int position, long id) {
                onProxyItemClick(parent, view, position, id);

                if (mOnListItemClick != null)
                {
                    mOnListItemClick.onItemClick(parent, view, position, id);
                }
            }
        });
    }
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        performClick(parent, view, position, id, new OnInternalItemListener() {
            @Override
            public OnHeaderFooterListener getHeaderFooterListener() {
                return mOnListItemLongClick;
            }
            @Override
            public void onInternalItem(AdapterView<?> parent, View view, int position, long id) {
                onProxyItemLongClick(parent, view, position, id);

                if (mOnListItemLongClick != null)
                {
                    mOnListItemLongClick.onItemLongClick(parent, view, position, id);
                }
            }
        });
        // Always returns true, so every long press is consumed, even on headers, footers, or with
        // no listener set.
        return true;
    }
    private void performClick(AdapterView<?> parent, View view, int position, long id, OnInternalItemListener listener) {
        acquireAdapter();
        int headerViewsCount = mListView.getHeaderViewsCount();
        // Example: with 2 headers and 5 data rows, position 0 gives i = -2 (header), position 3
        // gives i = 1 (data), and position 7 gives i = 5, which counts as a footer if footers
        // exist.
        int i = position - headerViewsCount;

        if (listener != null) {
            OnHeaderFooterListener onHeaderFooterListener = listener.getHeaderFooterListener();

            if (i >= 0 && i < mListAdapter.getCount()) {
                // Passes the adjusted index but the original row id.
                listener.onInternalItem(parent, view, i, id);
            } else if (i < 0 && headerViewsCount > 0) {
                if (onHeaderFooterListener != null)
                    onHeaderFooterListener.onHeader();
            } else if (mListView.getFooterViewsCount() > 0)
            {
                if (onHeaderFooterListener != null)
                    onHeaderFooterListener.onFooter();
            }
        }
    }
}
