/*
 * Read-only learning map list entry with paired total and current counts for stages, courses and
 * exams. All six counts are ints, so the caller can compute progress directly.
 */
package com.evberio.clm.bean.me;

import java.io.Serializable;

/**
 * 学习地图列表项：关卡 / 课程 / 考试的总数与当前完成数
 */
public class LearnMapListInfoBean implements Serializable {

    private String taskId;
    private String name;
    private String summary;
    private String taskDays;
    /**
     * When computing a percentage, multiply before dividing. With 3 of 5, 3 / 5 * 100 gives 0 in
     * int arithmetic, while 3 * 100 / 5 gives 60. A total of 0 throws ArithmeticException.
     */
    private int countStep;
    private int currentStep;
    private int countCourse;
    private int currentCourse;
    private int countExam;
    private int currentExam;

    public String getTaskId() {
        return taskId;
    }

    public String getName() {
        return name;
    }

    public String getSummary() {
        return summary;
    }

    public String getTaskDays() {
        return taskDays;
    }

    public int getCountStep() {
        return countStep;
    }

    public int getCurrentStep() {
        return currentStep;
    }

    public int getCountCourse() {
        return countCourse;
    }

    public int getCurrentCourse() {
        return currentCourse;
    }

    public int getCountExam() {
        return countExam;
    }

    public int getCurrentExam() {
        return currentExam;
    }
}
