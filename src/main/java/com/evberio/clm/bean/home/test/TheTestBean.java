/*
 * Read-only entry in the exam task list. remainDay and paperTime are text and need parsing before
 * they can be used as numbers.
 */
package com.evberio.clm.bean.home.test;

import java.io.Serializable;

/**
 * 考试任务列表项(clm.user.task.exam.list)。phaseStatus 为考试阶段状态码；
 * remainDay 为剩余时间(以 ":" 分隔，首段为小时数)；paperTime 为考试时长(分钟)。
 */
public class TheTestBean implements Serializable {

    private long taskId;
    private String name;
    private int phaseStatus;
    /**
     * For a value such as "12:30", splitting on ":" and parsing the first part gives 12 hours. The
     * parts after the first are not described here.
     */
    private String remainDay;
    private String endDate;
    private String finishedDate;
    private String paperTime;
    /**
     * The field name carries the "is" prefix, and the getter isPass() returns it directly. An
     * unset flag reads as false.
     */
    private boolean isPass;

    public long getTaskId() {
        return taskId;
    }

    public String getName() {
        return name;
    }

    public int getPhaseStatus() {
        return phaseStatus;
    }

    public String getRemainDay() {
        return remainDay;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getFinishedDate() {
        return finishedDate;
    }

    public String getPaperTime() {
        return paperTime;
    }

    public boolean isPass() {
        return isPass;
    }
}
