/*
 * Holds one exam task's details as parsed from the server, plus a timestamp set on the client.
 * Most fields are read-only; localTime is the only one with a setter, and examTimes and
 * maximumScreencut are public fields read or changed directly. Scores, counts and durations arrive
 * as strings, so callers must parse them before comparing.
 */
package com.evberio.clm.service.task.entity;

import java.io.Serializable;

/**
 * 考试任务详情(clm.user.task.exam.detail)。
 * status：I 考试进行中；answerStatus：F 已交卷；markingStatus：C 评卷完成；
 * examTimeAll / examTimesRest 为总考试次数与剩余次数，examTimes 为剩余考试次数；
 * startDate / endDate 为 yyyy-MM-dd HH:mm；localTime 为取数据时的服务器时间(毫秒)，由页面设置。
 */
public class ExamTaskDetails implements Serializable {

    private long taskId;
    private long paperId;
    private long traceId;
    private String paperName;
    private String assignName;
    private String status;
    private String answerStatus;
    private String markingStatus;
    private int phaseStatus;
    private String startDate;
    private String endDate;
    private String examDuration;
    /**
     * Scores are strings, so comparing "85" with "60" must parse numbers first; plain string order
     * would put "100" before "60".
     */
    private String score;
    private String totalScore;
    private String passScore;
    private boolean isPassScore;
    private String examTimeAll;
    private String examTimesRest;
    /**
     * Defaults to 0 until setLocalTime is called, so a value of 0 means no server time has been
     * stored yet.
     */
    private long localTime;

    /** 剩余考试次数 */
    public int examTimes;
    /** 考试中允许的最大截屏次数 */
    public int maximumScreencut;

    public long getTaskId() {
        return taskId;
    }

    public long getPaperId() {
        return paperId;
    }

    public long getTraceId() {
        return traceId;
    }

    public String getPaperName() {
        return paperName;
    }

    public String getAssignName() {
        return assignName;
    }

    public String getStatus() {
        return status;
    }

    public String getAnswerStatus() {
        return answerStatus;
    }

    public String getMarkingStatus() {
        return markingStatus;
    }

    public int getPhaseStatus() {
        return phaseStatus;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getExamDuration() {
        return examDuration;
    }

    public String getScore() {
        return score;
    }

    public String getTotalScore() {
        return totalScore;
    }

    public String getPassScore() {
        return passScore;
    }

    public boolean isPassScore() {
        return isPassScore;
    }

    public String getExamTimeAll() {
        return examTimeAll;
    }

    public String getExamTimesRest() {
        return examTimesRest;
    }

    public long getLocalTime() {
        return localTime;
    }

    public void setLocalTime(long localTime) {
        this.localTime = localTime;
    }
}
