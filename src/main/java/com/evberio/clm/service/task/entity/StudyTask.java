/*
 * Read-only study-task record filled by deserialization, with no setters.
 */
package com.evberio.clm.service.task.entity;

import java.io.Serializable;

/**
 * 学习任务：status 为任务状态，progressRate 为完成百分比，remainDays 为剩余天数
 */
public class StudyTask implements Serializable {

    private long taskId;
    private String taskName;
    private String assignName;
    private String description;
    private String startDate;
    private String endDate;
    /**
     * remainDays is text, not an int, so arithmetic or sorting needs parsing first; string order
     * would put "10" before "9".
     */
    private String remainDays;
    private String status;
    /**
     * An int percentage, so 75 means three quarters done; nothing here clamps it to the 0 to 100
     * range.
     */
    private int progressRate;

    public long getTaskId() {
        return taskId;
    }

    public String getTaskName() {
        return taskName;
    }

    public String getAssignName() {
        return assignName;
    }

    public String getDescription() {
        return description;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getRemainDays() {
        return remainDays;
    }

    public String getStatus() {
        return status;
    }

    public int getProgressRate() {
        return progressRate;
    }
}
