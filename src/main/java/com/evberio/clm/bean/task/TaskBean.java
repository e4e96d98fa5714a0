/*
 * Read-only task row. taskId is a long, while time_zone and progress_rate are strings, so testing
 * for a negative duration or a percentage means parsing first.
 */
package com.evberio.clm.bean.task;

import java.io.Serializable;

/**
 * 任务列表项：taskType 为任务类型，time_zone 为时长(小时，负数表示不限)，progress_rate 为完成百分比
 */
public class TaskBean implements Serializable {

    private long taskId;
    private String name;
    private String taskType;
    private String time_zone;
    private String progress_rate;

    public long getTaskId() {
        return taskId;
    }

    public String getName() {
        return name;
    }

    public String getTaskType() {
        return taskType;
    }

    public String getTime_zone() {
        return time_zone;
    }

    public String getProgress_rate() {
        return progress_rate;
    }
}
