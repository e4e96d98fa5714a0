/*
 * Describes one learning task, or one course or plan inside a task, and decides whether the task
 * has started. The caller must call setLocalTime with the server time before calling isStartTask.
 * isStartTask parses that time and startDate with the shared parseDate helper and compares the two
 * instants. The other fields are plain text or numbers that are only read back through getters.
 */
package com.evberio.clm.bean.home.learn;

import android.text.TextUtils;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 学习任务 / 学习任务中的一项(课程、计划)。
 * status、learnStatus：N 未开始，I 进行中，F 失败，C 完成；taskDays 为 -1 时不限时间；
 * localTime 为取数据时的服务器时间(yyyy-MM-dd HH:mm:ss)，由页面设置，用来判断任务是否已开始。
 */
public class LearnBean implements Serializable {

    private String taskId;
    private String taskName;
    private String name;
    private String taskType;
    private String status;
    private String learnStatus;
    /**
     * Progress is held twice, as an int here and as a String in progress_rate. Neither is derived
     * from the other in this class, so a caller must read the one its source fills.
     */
    private int progressRate;
    private String progress_rate;
    private String startDate;
    private String endDate;
    private String finishDate;
    private String remainDays;
    private int taskDays;
    private String classHour;
    private String assignName;
    private String description;
    private String userTaskItemCount;
    private long course_id;
    private String origin_type;
    private long resourceId;
    private String resourceName;
    private String resourceType;
    private String originType;
    private String zbxCourseId;
    private String planId;
    private String planResourceType;
    /**
     * Has a setter but no getter, and isStartTask is its only reader. If it is left unset,
     * isStartTask always returns true.
     */
    private String localTime;

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getTaskName() {
        return taskName;
    }

    public String getName() {
        return name;
    }

    public String getTaskType() {
        return taskType;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getLearnStatus() {
        return learnStatus;
    }

    public void setLearnStatus(String learnStatus) {
        this.learnStatus = learnStatus;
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

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getFinishDate() {
        return finishDate;
    }

    public String getRemainDays() {
        return remainDays;
    }

    public int getTaskDays() {
        return taskDays;
    }

    public String getClassHour() {
        return classHour;
    }

    public String getAssignName() {
        return assignName;
    }

    public String getDescription() {
        return description;
    }

    public String getUserTaskItemCount() {
        return userTaskItemCount;
    }

    public long getCourse_id() {
        return course_id;
    }

    public String getOrigin_type() {
        return origin_type;
    }

    public long getResourceId() {
        return resourceId;
    }

    public String getResourceName() {
        return resourceName;
    }

    public String getResourceType() {
        return resourceType;
    }

    public String getOriginType() {
        return originType;
    }

    public String getZbxCourseId() {
        return zbxCourseId;
    }

    public String getPlanId() {
        return planId;
    }

    public String getPlanResourceType() {
        return planResourceType;
    }

    public void setLocalTime(String localTime) {
        this.localTime = localTime;
    }

    /**
     * 任务是否已开始：开始时间不晚于服务器时间；缺少任一时间时视为已开始
     */
    public boolean isStartTask() {
        // The start time and the server time go through the same parser, so both are read in the
        // same format and the same default time zone.
        Date start = parseDate(startDate);
        Date now = parseDate(localTime);
        // If either time is missing or fails every pattern, the task counts as started, so absent
        // data never blocks the task.
        if (start == null || now == null) {
            return true;
        }
        // The test uses "not after" rather than "before", so a start time equal to the server time
        // gives !false, which is true. A task that starts at that very second counts as started.
        return !start.after(now);
    }

    /**
     * Tries the patterns from longest to shortest and returns the first one that parses.
     * DateFormat.parse(String) does not need to use the whole text, so trying "yyyy-MM-dd" first
     * would accept a full timestamp and silently drop its time of day.
     */
    private static Date parseDate(String date) {
        // Null and "" both give null, which isStartTask treats as "already started".
        if (TextUtils.isEmpty(date)) {
            return null;
        }
        String[] patterns = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};
        for (String pattern : patterns) {
            try {
                // A new formatter is built for each attempt with the default locale and time zone.
                // Surrounding spaces are trimmed first. A text with only a date fails the first
                // two patterns and is caught by the third.
                return new SimpleDateFormat(pattern).parse(date.trim());
            } catch (ParseException ignored) {
                // 尝试下一种格式
            }
        }
        // Reached only when no pattern parses the text.
        return null;
    }
}
