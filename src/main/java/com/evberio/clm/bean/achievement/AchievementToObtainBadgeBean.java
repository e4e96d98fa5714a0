/*
 * Holds one earned badge as read-only values; no member sets a field, so each stays at its default
 * (null, or 0 for badgeNum) unless filled from outside the class, and Serializable lets it go into
 * a Bundle or Intent extra.
 */
package com.evberio.clm.bean.achievement;

import java.io.Serializable;

/**
 * 已获得的胸章：badge 为胸章图片地址；courseName、courseTime 为获得条件(课程学习时长)，dataDesc 为获得时间
 */
public class AchievementToObtainBadgeBean implements Serializable {

    private String badgeId;
    private String badge;
    private String badgeName;
    private int badgeNum;
    private String courseName;
    private String courseTime;
    private String dataDesc;

    public String getBadgeId() {
        return badgeId;
    }

    public String getBadge() {
        return badge;
    }

    public String getBadgeName() {
        return badgeName;
    }

    public int getBadgeNum() {
        return badgeNum;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getCourseTime() {
        return courseTime;
    }

    public String getDataDesc() {
        return dataDesc;
    }
}
