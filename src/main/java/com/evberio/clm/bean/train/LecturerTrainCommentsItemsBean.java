/*
 * Read-only choice; its id is what a selection stores in itemIds.
 */
package com.evberio.clm.bean.train;

import java.io.Serializable;

/**
 * 培训反馈单选题的选项
 */
public class LecturerTrainCommentsItemsBean implements Serializable {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
