/*
 * Read-only header of a learning map. All counts are text, so a caller must parse them before
 * comparing finishCount with taskCount.
 */
package com.evberio.clm.bean.me;

import java.io.Serializable;

/**
 * 学习地图详情：名称、简介、期限天数，任务数、考试数与已完成数
 */
public class LearnMapDetailsBean implements Serializable {

    private String name;
    private String summary;
    private String taskDays;
    private String taskCount;
    private String examCount;
    private String finishCount;

    public String getName() {
        return name;
    }

    public String getSummary() {
        return summary;
    }

    public String getTaskDays() {
        return taskDays;
    }

    public String getTaskCount() {
        return taskCount;
    }

    public String getExamCount() {
        return examCount;
    }

    public String getFinishCount() {
        return finishCount;
    }
}
