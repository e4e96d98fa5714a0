/*
 * Mutable leaderboard entry with a setter for every field, so it can be built locally as well as
 * parsed.
 */
package com.evberio.clm.service.user.entity;

import java.io.Serializable;

/**
 * 积分排行榜的一项，self 表示当前登录用户。
 */
public class RankBean implements Serializable {
    private String name;
    /**
     * Neither order nor score is checked here, so ties or gaps in the ranking are kept exactly as
     * given.
     */
    private int order;
    private int score;
    private boolean self;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public boolean isSelf() {
        return self;
    }

    public void setSelf(boolean self) {
        this.self = self;
    }
}
