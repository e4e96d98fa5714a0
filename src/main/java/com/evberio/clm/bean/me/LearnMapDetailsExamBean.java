/*
 * Read-only exam stage on a learning map. examInLock is a primitive boolean, so it reads false
 * (unlocked) unless the reply sets it.
 */
package com.evberio.clm.bean.me;

import java.io.Serializable;

/**
 * 学习地图的考试关卡：examInLock 为是否未解锁
 */
public class LearnMapDetailsExamBean implements Serializable {

    private String taskId;
    private String taskName;
    private String status;
    private boolean examInLock;

    public String getTaskId() {
        return taskId;
    }

    public String getTaskName() {
        return taskName;
    }

    public String getStatus() {
        return status;
    }

    public boolean isExamInLock() {
        return examInLock;
    }
}
