/*
 * Shows full-width header rows above a GridView's cells by wrapping the given adapter. The wrapper
 * reserves one full row of positions for each header. The first cell of that row holds the header
 * inside a holder that measures to the grid's full inner width, and the other cells are invisible
 * placeholders. onMeasure passes the resolved column count to the wrapper, which moves the header
 * positions and tells the grid about the change. Each addHeaderView after an adapter is set builds
 * a new wrapper around the saved adapter.
 */
package com.evberio.clm.ui.view;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

import java.util.ArrayList;

/**
 * GridView that can show header views above its cells, each as wide as the grid. A header takes
 * a whole row: the first cell holds it (laid out full width), the other cells of that row are
 * empty placeholders of the same height. Add headers before setAdapter.
 */
public class HeaderGridView extends GridView {

    private final ArrayList<View> mHeaderViews = new ArrayList<>();
    /**
     * The adapter as given by the caller, never the wrapper, so that each rewrap starts from the
     * caller's data.
     */
    private ListAdapter mOriginalAdapter;

    public HeaderGridView(Context context) {
        super(context);
    }

    public HeaderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeaderGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addHeaderView(View view) {
        mHeaderViews.add(view);
        // A header added after the adapter is taken in by wrapping the adapter again.
        if (mOriginalAdapter != null) {
            setAdapter(mOriginalAdapter);
        }
    }

    public int getHeaderViewCount() {
        return mHeaderViews.size();
    }

    private int getColumns() {
        int columns = getNumColumns();
        // A non-positive column count is treated as one column, so the header math never divides
        // by zero.
        return columns > 0 ? columns : 1;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The column count is read only after super.onMeasure has resolved it; the wrapper ignores
        // a count that has not changed.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        ListAdapter adapter = getAdapter();
        if (adapter instanceof HeaderViewGridAdapter) {
            ((HeaderViewGridAdapter) adapter).setNumColumns(getColumns());
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        mOriginalAdapter = adapter;
        // Without headers, or with a null adapter, the adapter is set as-is and no wrapper is
        // used.
        if (!mHeaderViews.isEmpty() && adapter != null) {
            HeaderViewGridAdapter wrapper = new HeaderViewGridAdapter(adapter);
            wrapper.setNumColumns(getColumns());
            super.setAdapter(wrapper);
        } else {
            super.setAdapter(adapter);
        }
    }

    /**
     * Lays its child out as wide as the whole grid, not one column.
     */
    private class FullWidthFixedViewLayout extends FrameLayout {
        FullWidthFixedViewLayout(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Takes the grid's measured width minus its padding. If the grid has not been measured
            // yet (0 or less), the spec given by the grid's cell is kept.
            int targetWidth = HeaderGridView.this.getMeasuredWidth()
                    - HeaderGridView.this.getPaddingLeft() - HeaderGridView.this.getPaddingRight();
            if (targetWidth > 0) {
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(targetWidth, MeasureSpec.EXACTLY);
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    private class HeaderViewGridAdapter implements WrapperListAdapter {
        /**
         * The grid observes this wrapper. The wrapper forwards the wrapped adapter's changes and
         * adds its own change notice when the column count changes.
         */
        private final DataSetObservable mDataSetObservable = new DataSetObservable();
        private final ListAdapter mAdapter;
        private int mNumColumns = 1;

        HeaderViewGridAdapter(ListAdapter adapter) {
            mAdapter = adapter;
            mAdapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    mDataSetObservable.notifyChanged();
                }

                @Override
                public void onInvalidated() {
                    mDataSetObservable.notifyInvalidated();
                }
            });
        }

        void setNumColumns(int numColumns) {
            // Notifying only on a real change keeps every measure pass from causing a data
            // refresh.
            if (numColumns > 0 && numColumns != mNumColumns) {
                mNumColumns = numColumns;
                mDataSetObservable.notifyChanged();
            }
        }

        private int headerCells() {
            // Each header takes a whole row. For example, 2 headers with 3 columns take positions
            // 0 to 5, and item 0 starts at position 6.
            return mHeaderViews.size() * mNumColumns;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return mAdapter;
        }

        @Override
        public int getCount() {
            return headerCells() + mAdapter.getCount();
        }

        @Override
        public boolean areAllItemsEnabled() {
            // This returns false because the header cells are disabled.
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            int headerCells = headerCells();
            if (position < headerCells) {
                return false;
            }
            return mAdapter.isEnabled(position - headerCells);
        }

        @Override
        public Object getItem(int position) {
            int headerCells = headerCells();
            if (position < headerCells) {
                return null;
            }
            return mAdapter.getItem(position - headerCells);
        }

        @Override
        public long getItemId(int position) {
            int headerCells = headerCells();
            if (position < headerCells) {
                // Header positions have no item, so they report id -1 and getItem returns null.
                return -1;
            }
            return mAdapter.getItemId(position - headerCells);
        }

        @Override
        public boolean hasStableIds() {
            return mAdapter.hasStableIds();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int headerCells = headerCells();
            if (position < headerCells) {
                // position / mNumColumns picks the header, and the remainder picks the cell. With
                // 3 columns, position 4 is header 1 at cell 1, so it gets a placeholder.
                View headerView = mHeaderViews.get(position / mNumColumns);
                if (position % mNumColumns == 0) {
                    // The header cell: the header inside a full-width holder.
                    FullWidthFixedViewLayout holder = new FullWidthFixedViewLayout(parent.getContext());
                    // A new holder is created on each call, so the header is taken out of the
                    // holder it was in before.
                    if (headerView.getParent() instanceof ViewGroup) {
                        ((ViewGroup) headerView.getParent()).removeView(headerView);
                    }
                    holder.addView(headerView);
                    return holder;
                }
                // A placeholder as tall as the header, so the row keeps its height.
                View placeholder = convertView != null ? convertView : new View(parent.getContext());
                placeholder.setVisibility(View.INVISIBLE);
                // Uses the header's current laid-out height, so the placeholder matches the row
                // height the header has at that moment.
                placeholder.setMinimumHeight(headerView.getHeight());
                return placeholder;
            }
            return mAdapter.getView(position - headerCells, convertView, parent);
        }

        @Override
        public int getItemViewType(int position) {
            int headerCells = headerCells();
            if (position < headerCells) {
                // Placeholders share the extra last type; header cells are never recycled.
                return position % mNumColumns != 0 ? mAdapter.getViewTypeCount()
                        : AdapterView.ITEM_VIEW_TYPE_HEADER_OR_FOOTER;
            }
            return mAdapter.getItemViewType(position - headerCells);
        }

        @Override
        public int getViewTypeCount() {
            // The extra type is the one shared by the placeholders.
            return mAdapter.getViewTypeCount() + 1;
        }

        @Override
        public boolean isEmpty() {
            // Empty only when there are no items and also no headers.
            return mAdapter.isEmpty() && mHeaderViews.isEmpty();
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            mDataSetObservable.registerObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            mDataSetObservable.unregisterObserver(observer);
        }
    }
}
