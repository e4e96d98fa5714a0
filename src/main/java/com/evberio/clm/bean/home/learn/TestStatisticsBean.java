/*
 * Read-only holder for four exam statistics: average, lowest and highest score, and the number of
 * attempts. All four are kept as text. There are no setters, so nothing in this class changes them
 * once the object is filled.
 */
package com.evberio.clm.bean.home.learn;

import java.io.Serializable;

/**
 * 考试统计：平均分、最低分、最高分、考试次数
 */
public class TestStatisticsBean implements Serializable {

    private String avgScore;
    private String minScor;
    private String maxScore;
    private String countTime;

    public String getAvgScore() {
        return avgScore;
    }

    public String getMinScor() {
        return minScor;
    }

    public String getMaxScore() {
        return maxScore;
    }

    public String getCountTime() {
        return countTime;
    }
}
