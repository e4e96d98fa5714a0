/** Stand-in for BaseRecyclerViewAdapterHelper (fork, not served by any registry here): an item that names its row type. */
package com.chad.library.adapter.base.entity;

/**
 * An item of a {@link com.chad.library.adapter.base.BaseMultiItemQuickAdapter}; the type picks the row layout.
 */
public interface MultiItemEntity {

    int getItemType();
}
