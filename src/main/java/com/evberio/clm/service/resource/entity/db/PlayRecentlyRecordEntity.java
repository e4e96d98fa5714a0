/*
 * Keeps one recent-learning row per course in playRecentlyRecord, keyed by courseId, with the
 * adapter id, lesson progress, lesson mode and user id stored alongside it. ORMLite goes through
 * the getters and setters (useGetSet), and the five-argument constructor sets every column at
 * once.
 */
package com.evberio.clm.service.resource.entity.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 最近学习的表
 */
@DatabaseTable(tableName = "playRecentlyRecord")
public class PlayRecentlyRecordEntity implements Serializable {
    /**
     * courseId is the primary key, so the table holds at most one row per course regardless of
     * userId, and a record from a second user for the same course addresses the same row.
     */
    @DatabaseField(columnName = "courseId", id = true, useGetSet = true)
    private int courseId;

    @DatabaseField(columnName = "adapterId", useGetSet = true)
    private String adapterId;

    /**
     * Plain int column; nothing here bounds it, so its range is whatever the caller writes.
     */
    @DatabaseField(columnName = "lessonProgress", useGetSet = true)
    private int lessonProgress;

    @DatabaseField(columnName = "lessonMode", useGetSet = true)
    private String lessonMode;

    @DatabaseField(columnName = "userId",useGetSet=true)
    private long userId;

    /**
     * ORMLite builds instances through this no-argument constructor when it reads rows, so it has
     * to stay.
     */
    public PlayRecentlyRecordEntity() {
    }

    public PlayRecentlyRecordEntity(int courseId, String adapterId, int lessonProgress, String lessonMode, long userId) {
        this.courseId = courseId;
        this.adapterId = adapterId;
        this.lessonProgress = lessonProgress;
        this.lessonMode = lessonMode;
        this.userId = userId;
    }

    @Override
    public String toString() {
        return "PlayRecentlyRecordEntity{" +
                "courseId=" + courseId +
                ", adapterId='" + adapterId + '\'' +
                ", lessonProgress=" + lessonProgress +
                ", lessonMode='" + lessonMode + '\'' +
                ", userId='" + userId + '\'' +
                '}';
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public String getAdapterId() {
        return adapterId;
    }

    public void setAdapterId(String adapterId) {
        this.adapterId = adapterId;
    }

    public int getLessonProgress() {
        return lessonProgress;
    }

    public void setLessonProgress(int lessonProgress) {
        this.lessonProgress = lessonProgress;
    }

    public String getLessonMode() {
        return lessonMode;
    }

    public void setLessonMode(String lessonMode) {
        this.lessonMode = lessonMode;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
