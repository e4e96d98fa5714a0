/*
 * One stage on the learning map. The reply fills the resource fields, and most other fields have
 * setters so the page can adjust the state, type and placement in place. Changing status or inLock
 * changes how the stage is drawn without fetching the data again.
 */
package com.evberio.clm.bean.me;

import java.io.Serializable;

/**
 * 学习地图的一个关卡(课程或考试)。status：I 进行中，N 未开始，F 失败，其他为完成；inLock 为是否未解锁；
 * taskType：0 课程，1 考试；background、position 为地图上的显示位置，由页面设置。
 */
public class LearnMapDetailsStudyContentBean implements Serializable {

    private String taskId;
    private String resourceId;
    private String resourceName;
    private String originType;
    private String zbxCourseId;
    private String status;
    /**
     * A primitive boolean, so an unset value reads as unlocked.
     */
    private boolean inLock;
    /**
     * A primitive int, so it defaults to 0, which is the course value, until setTaskType is
     * called.
     */
    private int taskType;
    /**
     * background and position are ints that stay 0 until the page assigns them, so every stage
     * shares the first layout slot until it is placed.
     */
    private int background;
    private int position;

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getResourceId() {
        return resourceId;
    }

    public String getResourceName() {
        return resourceName;
    }

    public void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }

    public String getOriginType() {
        return originType;
    }

    public String getZbxCourseId() {
        return zbxCourseId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public boolean isInLock() {
        return inLock;
    }

    public void setInLock(boolean inLock) {
        this.inLock = inLock;
    }

    public int getTaskType() {
        return taskType;
    }

    public void setTaskType(int taskType) {
        this.taskType = taskType;
    }

    public int getBackground() {
        return background;
    }

    public void setBackground(int background) {
        this.background = background;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
