/*
 * Holds one offline training task and serves both as a list item and as a detail record, so an
 * instance parsed from the list may leave detail-only fields null. Most fields are read-only;
 * taskId, name and the questionnaire pair have setters, and resources is a public list accessed
 * directly. The nested TrainResource describes each course resource through public fields only.
 */
package com.evberio.clm.service.traintask.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 培训任务(线下培训，clm.offine.user.search 列表项与 clm.offine.get 详情)。
 * status：I 未完成，F 失败，C 完成；signUpStatus：Y 已报名；signBeforTime：签到时间，空为未签到；
 * afterSummary / afterReport：N 表示未提交训后总结 / 训后报告。
 * questionnaireId / questionnaireName 为培训反馈问卷，由详情页另行取得后设置。
 */
public class TrainBean implements Serializable {

    private long id;
    private long taskId;
    private String name;
    /**
     * A one-letter code compared as text, which can be null when a payload omits it.
     */
    private String status;
    private String startDate;
    private String logoURL;
    private String courseTitle;
    private String courseAddress;
    private String courseTarget;
    private String courseOutline;
    private String courseDesc;
    private String teacher;
    private long teacherUserId;
    private String teacherUserName;
    /**
     * The sign-up and sign-in windows are text pairs, so checking whether now falls between a
     * start and an end needs parsing by the caller.
     */
    private String signupStartTime;
    private String signupEndTime;
    private String signBeforStartTime;
    private String signBeforEndTime;
    private String signUpStatus;
    private String signBeforTime;
    /**
     * Status strings where only N is given a meaning; any other value, including null, is not
     * interpreted here.
     */
    private String afterSummary;
    private String afterReport;
    /**
     * Both stay null in a freshly parsed object until their setters run.
     */
    private String questionnaireId;
    private String questionnaireName;

    /**
     * 培训的课程资源
     */
    public List<TrainResource> resources;

    public long getId() {
        return id;
    }

    public long getTaskId() {
        return taskId;
    }

    public void setTaskId(long taskId) {
        this.taskId = taskId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStatus() {
        return status;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getLogoURL() {
        return logoURL;
    }

    public String getCourseTitle() {
        return courseTitle;
    }

    public String getCourseAddress() {
        return courseAddress;
    }

    public String getCourseTarget() {
        return courseTarget;
    }

    public String getCourseOutline() {
        return courseOutline;
    }

    public String getCourseDesc() {
        return courseDesc;
    }

    public String getTeacher() {
        return teacher;
    }

    public long getTeacherUserId() {
        return teacherUserId;
    }

    public String getTeacherUserName() {
        return teacherUserName;
    }

    public String getSignupStartTime() {
        return signupStartTime;
    }

    public String getSignupEndTime() {
        return signupEndTime;
    }

    public String getSignBeforStartTime() {
        return signBeforStartTime;
    }

    public String getSignBeforEndTime() {
        return signBeforEndTime;
    }

    public String getSignUpStatus() {
        return signUpStatus;
    }

    public String getSignBeforTime() {
        return signBeforTime;
    }

    public String getAfterSummary() {
        return afterSummary;
    }

    public String getAfterReport() {
        return afterReport;
    }

    public String getQuestionnaireId() {
        return questionnaireId;
    }

    public void setQuestionnaireId(String questionnaireId) {
        this.questionnaireId = questionnaireId;
    }

    public String getQuestionnaireName() {
        return questionnaireName;
    }

    public void setQuestionnaireName(String questionnaireName) {
        this.questionnaireName = questionnaireName;
    }

    /**
     * 培训课程资源：courseId 为课程 id(数字串)，zbxCourseId 为公开课地址
     */
    public static class TrainResource implements Serializable {
        /**
         * courseId is a numeric string and must be parsed before use as a number; taskId here is
         * an int, while the outer class keeps a long taskId.
         */
        public String courseId;
        public String zbxCourseId;
        public String originType;
        public String resourceName;
        public int taskId;
    }
}
