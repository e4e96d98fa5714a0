/*
 * Carries the detail fields of one learning project as plain strings, with a getter and setter for
 * each and no logic between them. Nothing here parses, converts or checks a value. Every field
 * stays null until its setter runs, and setting one field never changes another. Code that needs a
 * number or a date must convert it itself and handle null or badly formed text.
 */
package com.evberio.clm.bean.me;

public class LearnProjectDetailsValuesBean {

    private String id;
    private String name;
    private String taskDays;
    private String startDate;
    private String endTime;
    /**
     * taskCount, finishedUserCount, studyCount, examCount and remainTimes look numeric but are
     * stored as text, so a caller doing arithmetic has to parse them and decide what to do with
     * null or empty values.
     */
    private String taskCount;
    private String companyId;
    private String status;
    private String finishedUserCount;
    /**
     * finishedRate is kept exactly as it was set. This class does not compute it from
     * finishedUserCount or any other field, and it does not fix a scale or a format.
     */
    private String finishedRate;
    private String studyCount;
    /**
     * startDate, endTime and deadlineDate are raw strings. No format is enforced, and nothing here
     * orders them or compares them.
     */
    private String deadlineDate;
    private String remainTimes;
    private String examCount;
    private String summary;
    private String assignName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTaskDays() {
        return taskDays;
    }

    public void setTaskDays(String taskDays) {
        this.taskDays = taskDays;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getTaskCount() {
        return taskCount;
    }

    public void setTaskCount(String taskCount) {
        this.taskCount = taskCount;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getFinishedUserCount() {
        return finishedUserCount;
    }

    public void setFinishedUserCount(String finishedUserCount) {
        this.finishedUserCount = finishedUserCount;
    }

    public String getFinishedRate() {
        return finishedRate;
    }

    public void setFinishedRate(String finishedRate) {
        this.finishedRate = finishedRate;
    }

    public String getStudyCount() {
        return studyCount;
    }

    public void setStudyCount(String studyCount) {
        this.studyCount = studyCount;
    }

    public String getDeadlineDate() {
        return deadlineDate;
    }

    public void setDeadlineDate(String deadlineDate) {
        this.deadlineDate = deadlineDate;
    }

    public String getRemainTimes() {
        return remainTimes;
    }

    public void setRemainTimes(String remainTimes) {
        this.remainTimes = remainTimes;
    }

    public String getExamCount() {
        return examCount;
    }

    public void setExamCount(String examCount) {
        this.examCount = examCount;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getAssignName() {
        return assignName;
    }

    public void setAssignName(String assignName) {
        this.assignName = assignName;
    }
}
