/*
 * Read-only recording parameters; any int field the page leaves out reads as 0.
 */
package com.evberio.clm.bean.ppt;

/**
 * 网页发起录音时传来的参数
 */
public class StartRecordBean {

    /** 课件 id */
    private int id;

    /** 当前页码 */
    private int pageNum;

    /** 最长录音时间（秒） */
    private int maxTime;

    public int getId() {
        return id;
    }

    public int getPageNum() {
        return pageNum;
    }

    public int getMaxTime() {
        return maxTime;
    }
}
