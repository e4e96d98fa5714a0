/*
 * Carries the on/off settings of the personal functions for one company: eleven switches, then a
 * display order and the company id. Every field is a String with no default and no logic, so an
 * absent switch reads as null and reading a value as on or off is left to the caller.
 */
package com.evberio.clm.bean.home;

/**
 *首页 我的功能开关实体类
 */
public class HomeAppFunctionSettingBean {

    /**
     * Switch values are stored exactly as given; no setter normalizes or validates them.
     */
    private String learningTasks;/*学习任务	开关 */
    private String trainingTasks;/*培训任务	开关 */
    private String examinationTasks;/*考试任务	开关 */
    private String liveTasks;/*直播任务	开关 */
    private String learningProjects;/*学习项目	开关 */
    /**
     * Switch for the learning map; like every switch field here, it starts as null.
     */
    private String learningMap;/*	学习地图	开关 */
    private String myMessages;/*	我的消息	开关 */
    private String integralMall;/*	积分商城	开关 */
    private String myRanking;/*我的排名	开关 */
    /**
     * Switch for the footprint function, named learningRecord here; its getter and setter keep
     * that name.
     */
    private String learningRecord;/*我的足迹	开关 */
    private String lecturer;/*	讲师	开关 */
    /**
     * Order kept as text; comparing as strings puts "10" before "9", so parse it before a numeric
     * sort.
     */
    private String seq; /*顺序*/
    /**
     * Identifies the company these switches belong to; nothing here checks that it matches the
     * other settings beans.
     */
    private String companyId; /*ID*/

    public String getLearningTasks() {
        return learningTasks;
    }

    public void setLearningTasks(String learningTasks) {
        this.learningTasks = learningTasks;
    }

    public String getTrainingTasks() {
        return trainingTasks;
    }

    public void setTrainingTasks(String trainingTasks) {
        this.trainingTasks = trainingTasks;
    }

    public String getExaminationTasks() {
        return examinationTasks;
    }

    public void setExaminationTasks(String examinationTasks) {
        this.examinationTasks = examinationTasks;
    }

    public String getLiveTasks() {
        return liveTasks;
    }

    public void setLiveTasks(String liveTasks) {
        this.liveTasks = liveTasks;
    }

    public String getLearningProjects() {
        return learningProjects;
    }

    public void setLearningProjects(String learningProjects) {
        this.learningProjects = learningProjects;
    }

    public String getLearningMap() {
        return learningMap;
    }
    public void setLearningMap(String learningMap) {
        this.learningMap = learningMap;
    }

    public String getMyMessages() {
        return myMessages;
    }

    public void setMyMessages(String myMessages) {
        this.myMessages = myMessages;
    }

    public String getIntegralMall() {
        return integralMall;
    }

    public void setIntegralMall(String integralMall) {
        this.integralMall = integralMall;
    }

    public String getMyRanking() {
        return myRanking;
    }

    public void setMyRanking(String myRanking) {
        this.myRanking = myRanking;
    }

    public String getLearningRecord() {
        return learningRecord;
    }

    public void setLearningRecord(String learningRecord) {
        this.learningRecord = learningRecord;
    }

    public String getLecturer() {
        return lecturer;
    }

    public void setLecturer(String lecturer) {
        this.lecturer = lecturer;
    }

    public String getSeq() {
        return seq;
    }

    public void setSeq(String seq) {
        this.seq = seq;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

}
