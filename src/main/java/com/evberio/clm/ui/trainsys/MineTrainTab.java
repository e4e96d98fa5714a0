/*
 * Declares the three tabs of the training task page in display order, each pairing a literal label
 * with the fragment class shown for it; values() returns them in this order.
 */
package com.evberio.clm.ui.trainsys;

import com.evberio.clm.ui.trainsys.fragment.TrainFailedFragment;
import com.evberio.clm.ui.trainsys.fragment.TrainFinishedFragment;
import com.evberio.clm.ui.trainsys.fragment.TrainUnfinishFragment;

/**
 * 我的培训任务页的标签：未完成、已完成、失败
 */
public enum MineTrainTab {
    UNFINISH("未完成", TrainUnfinishFragment.class),
    FINISHED("已完成", TrainFinishedFragment.class),
    FAILED("失败", TrainFailedFragment.class);

    /**
     * Holds the label text itself, not a resource id.
     */
    private final String nameRes;
    private final Class<?> cls;

    MineTrainTab(String nameRes, Class<?> cls) {
        this.nameRes = nameRes;
        this.cls = cls;
    }

    /**
     * 标签文字
     */
    public String getNameRes() {
        return nameRes;
    }

    public Class<?> getCls() {
        return cls;
    }
}
