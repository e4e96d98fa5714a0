/*
 * Wraps a single remaining-time value, nested as values inside LeftTimeResultBean.
 */
package com.evberio.clm.service.exam.entity;

public class LeftTimeBean {

    // 剩余时间
    private long leftTime;


    public long getLeftTime() {
        return leftTime;
    }

    public void setLeftTime(long leftTime) {
        this.leftTime = leftTime;
    }
}
