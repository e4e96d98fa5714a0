/*
 * Read-only entry in the learning plan list. The id is numeric, while progress, resource count and
 * completion date are kept as text.
 */
package com.evberio.clm.bean.me;

import java.io.Serializable;

/**
 * 我的学习计划列表项
 */
public class LearnPlanBean implements Serializable {

    private long planId;
    private String planName;
    private String originType;
    /**
     * Text, so parse it before drawing a progress bar. Blank input makes Integer.parseInt throw.
     */
    private String progressRate;
    private String resource_count;
    private String completeDate;

    public long getPlanId() {
        return planId;
    }

    public String getPlanName() {
        return planName;
    }

    public String getOriginType() {
        return originType;
    }

    public String getProgressRate() {
        return progressRate;
    }

    public String getResource_count() {
        return resource_count;
    }

    public String getCompleteDate() {
        return completeDate;
    }
}
