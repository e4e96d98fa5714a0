/*
 * Read-only pair of score and integral, both strings.
 */
package com.evberio.clm.bean.shopping;

import java.io.Serializable;

/**
 * 我的学分(score)与积分(integral)
 */
public class ScoreBean implements Serializable {

    private String score;
    private String integral;

    public String getScore() {
        return score;
    }

    public String getIntegral() {
        return integral;
    }
}
