/*
 * Holds one learning entry as plain fields, with getters and a few setters the page uses. The only
 * logic is isStartTask, which runs startDate and the page-supplied localTime through parseDate and
 * compares them. No other code here reads localTime, so setLocalTime must be called before
 * isStartTask or the check always answers true.
 */
package com.evberio.clm.bean.me;

import android.text.TextUtils;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 学习项目 / 学习项目中的一项课程，也是学习记录日历中的记录。
 * status：N 未开始，I 已开始，F 已失败，其他为已完成；taskDays 为 -1 时不限时间；
 * localTime 为取数据时的服务器时间(yyyy-MM-dd HH:mm:ss)，由页面设置，用来判断任务是否已开始；
 * showTaskNumber 为是否显示任务数(项目列表显示，项目中的课程不显示)。
 */
public class LearnProjectBean implements Serializable {

    private String projectId;
    private String taskId;
    /**
     * taskId and task_id are separate fields with separate getters, and nothing here copies one
     * into the other. The same holds for progressRate and progress_rate, and for originType and
     * origin_type.
     */
    private String task_id;
    private String name;
    private String taskName;
    private String taskType;
    private String status;
    private int progressRate;
    private String progress_rate;
    private String startDate;
    private String deadlineDate;
    private String endDate;
    private String finishDate;
    private String finishedDate;
    private String time;
    private int taskDays;
    private String allTask;
    private String finishTask;
    private String examDuration;
    private String resourceId;
    private String resourceName;
    private String originType;
    private String course_id;
    private String origin_type;
    private String zbxCourseId;
    private String localTime;
    /**
     * Defaults to true, so a freshly parsed entry shows the task count until
     * setShowTaskNumber(false) is called.
     */
    private boolean showTaskNumber = true;

    public String getProjectId() {
        return projectId;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getTask_id() {
        return task_id;
    }

    public String getName() {
        return name;
    }

    public String getTaskName() {
        return taskName;
    }

    public String getTaskType() {
        return taskType;
    }

    public String getStatus() {
        return status;
    }

    public int getProgressRate() {
        return progressRate;
    }

    public String getProgress_rate() {
        return progress_rate;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getDeadlineDate() {
        return deadlineDate;
    }

    public void setDeadlineDate(String deadlineDate) {
        this.deadlineDate = deadlineDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getFinishDate() {
        return finishDate;
    }

    public String getFinishedDate() {
        return finishedDate;
    }

    public String getTime() {
        return time;
    }

    public int getTaskDays() {
        return taskDays;
    }

    public void setTaskDays(int taskDays) {
        this.taskDays = taskDays;
    }

    public String getAllTask() {
        return allTask;
    }

    public String getFinishTask() {
        return finishTask;
    }

    public String getExamDuration() {
        return examDuration;
    }

    public String getResourceId() {
        return resourceId;
    }

    public String getResourceName() {
        return resourceName;
    }

    public String getOriginType() {
        return originType;
    }

    public String getCourse_id() {
        return course_id;
    }

    public String getOrigin_type() {
        return origin_type;
    }

    public String getZbxCourseId() {
        return zbxCourseId;
    }

    public void setLocalTime(String localTime) {
        this.localTime = localTime;
    }

    public boolean isShowTaskNumber() {
        return showTaskNumber;
    }

    public void setShowTaskNumber(boolean showTaskNumber) {
        this.showTaskNumber = showTaskNumber;
    }

    /**
     * 任务是否已开始：开始时间不晚于服务器时间；缺少任一时间时视为已开始
     */
    public boolean isStartTask() {
        Date start = parseDate(startDate);
        Date now = parseDate(localTime);
        // A blank date lands here, and so does text in none of the three layouts. In both cases
        // the task counts as started.
        if (start == null || now == null) {
            return true;
        }
        // Equal times count as started: when start equals now, after() is false, so the method
        // returns true.
        return !start.after(now);
    }

    private static Date parseDate(String date) {
        if (TextUtils.isEmpty(date)) {
            return null;
        }
        // Order matters, because parse() reads from the start of the text and ignores what
        // follows. A date-only pattern tried first would accept a full timestamp and drop its
        // time. A value with hours and minutes but no seconds fails the first pattern and matches
        // the second.
        String[] patterns = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};
        for (String pattern : patterns) {
            try {
                // A new formatter on each call means no SimpleDateFormat state is shared between
                // threads. Both dates are read in the same default time zone, so the comparison is
                // consistent.
                return new SimpleDateFormat(pattern).parse(date.trim());
            } catch (ParseException ignored) {
                // 尝试下一种格式
            }
        }
        // Reached when no pattern matches; isStartTask treats null as a missing date.
        return null;
    }
}
