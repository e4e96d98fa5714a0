/*
 * Generic item click callback carrying an object, a type code and a position.
 */
package com.evberio.clm.listener;

public interface OnItemClickListener {
    void onItemClick(Object object, int type, int position);
}
