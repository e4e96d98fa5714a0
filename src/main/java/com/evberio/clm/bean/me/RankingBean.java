/*
 * One leaderboard row, read-only: order is an int rank, while credits, score and totalTime are
 * strings. Any numeric sorting or formatting is therefore left to the caller.
 */
package com.evberio.clm.bean.me;

import java.io.Serializable;

/**
 * 学分/积分/学时排行榜的一项。
 */
public class RankingBean implements Serializable {
    /** 名次 */
    private int order;
    /**
     * There is no fallback for either name; each is null when absent.
     */
    private String userName;
    private String departmentName;
    /** 头像 */
    private String photoId;
    /** 学分 */
    private String credits;
    /** 积分 */
    private String score;
    /** 学习时长 */
    private String totalTime;

    public int getOrder() {
        return order;
    }

    public String getUserName() {
        return userName;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public String getPhotoId() {
        return photoId;
    }

    public String getCredits() {
        return credits;
    }

    public String getScore() {
        return score;
    }

    public String getTotalTime() {
        return totalTime;
    }
}
