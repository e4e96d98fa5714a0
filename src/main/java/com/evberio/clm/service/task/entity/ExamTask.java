/*
 * Read-only exam-task list item filled by deserialization, with getters only.
 */
package com.evberio.clm.service.task.entity;

import java.io.Serializable;

/**
 * 考试任务(clm.user.task.exam.list 的列表项)。phaseStatus 为考试阶段状态码(见 TaskUiHelp)，
 * intervalTime 为距开始考试的毫秒数。
 */
public class ExamTask implements Serializable {

    private long taskId;
    private String name;
    /**
     * createDate and startDate stay as raw text, so any comparison or sorting needs parsing by the
     * caller.
     */
    private String createDate;
    private String startDate;
    private int phaseStatus;
    /**
     * A long count of milliseconds, so 90000 means a minute and a half until start; no unit
     * conversion happens here.
     */
    private long intervalTime;
    private boolean isPass;

    public long getTaskId() {
        return taskId;
    }

    public String getName() {
        return name;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getStartDate() {
        return startDate;
    }

    public int getPhaseStatus() {
        return phaseStatus;
    }

    public long getIntervalTime() {
        return intervalTime;
    }

    public boolean isPass() {
        return isPass;
    }
}
