/*
 * Read-only model shared by two lists: training tasks and training shares (summaries or reports).
 * The same fields hold either kind of entry, so a caller must know which list it is showing before
 * deciding which id to use.
 */
package com.evberio.clm.bean.home.training;

import java.io.Serializable;

/**
 * 培训任务列表项，也是培训分享(总结 / 报告)列表项。
 * status：F 失败；afterSummary / afterReport：Y 已提交训后总结 / 报告；id 为分享(总结)的 id。
 */
public class TrainingBean implements Serializable {

    /**
     * Identifies the share entry, while taskId identifies the training task. For a plain task-list
     * item, read taskId.
     */
    private long id;
    private long taskId;
    private String name;
    private String status;
    private String teacher;
    private String startDate;
    private String endTime;
    private String finishedDate;
    /**
     * afterSummary and afterReport are compared against "Y". Any other value, including null,
     * means nothing has been submitted yet.
     */
    private String afterSummary;
    private String afterReport;
    private String summarytitle;
    private String username;

    public long getId() {
        return id;
    }

    public long getTaskId() {
        return taskId;
    }

    public String getName() {
        return name;
    }

    public String getStatus() {
        return status;
    }

    public String getTeacher() {
        return teacher;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getFinishedDate() {
        return finishedDate;
    }

    public String getAfterSummary() {
        return afterSummary;
    }

    public String getAfterReport() {
        return afterReport;
    }

    public String getSummarytitle() {
        return summarytitle;
    }

    public String getUsername() {
        return username;
    }
}
