/*
 * Carries learning statistics: a TestStatisticsBean in values plus four counters kept as strings.
 * Each counter starts at "0", so its getter returns "0" rather than null until a setter runs,
 * while values has no default and stays null until set.
 */
package com.evberio.clm.bean.home.learn;

import com.evberio.clm.service.base.BaseBean;

public class LearnStatisticsDataBean extends BaseBean {

    private TestStatisticsBean values;

    /**
     * A setter given null overwrites the "0" default, and the matching getter then returns null.
     */
    private String taskCount = "0"; //自学任务数
    private String finishRate = "0";//完成率
    private String totalTime = "0";  //总时长
    private String courseAndPlanCount = "0"; //课程和计划数

    public TestStatisticsBean getValues() {
        return values;
    }

    public void setValues(TestStatisticsBean values) {
        this.values = values;
    }

    public String getTaskCount() {
        return taskCount;
    }

    public void setTaskCount(String taskCount) {
        this.taskCount = taskCount;
    }

    public String getFinishRate() {
        return finishRate;
    }

    public void setFinishRate(String finishRate) {
        this.finishRate = finishRate;
    }

    public String getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(String totalTime) {
        this.totalTime = totalTime;
    }

    public String getCourseAndPlanCount() {
        return courseAndPlanCount;
    }

    public void setCourseAndPlanCount(String courseAndPlanCount) {
        this.courseAndPlanCount = courseAndPlanCount;
    }
}
