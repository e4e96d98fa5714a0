/*
 * Adds a values() method that copies a LongSparseArray's values into a list.
 */
package com.evberio.clm.core.utils;

import android.util.LongSparseArray;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 可按下标顺序取出所有值的 LongSparseArray
 */
public class CustomLongSparseArray<E> extends LongSparseArray<E> {

    /**
     * 按下标顺序（即 key 从小到大）返回所有值
     */
    public Collection<E> values() {
        int size = size();
        List<E> values = new ArrayList<E>(size);
        // LongSparseArray keeps its keys sorted, so index order is ascending key order. The list
        // is a copy that later changes to the array do not affect.
        for (int i = 0; i < size; i++) {
            values.add(valueAt(i));
        }
        return values;
    }
}
