/*
 * Holds one recommended course for display, read through getters. Every field is a String, so
 * counts such as class hours, learners, praise and remarks arrive as text and must be parsed
 * before any arithmetic. favoriteCourse is the only field with a setter, so it is the only value a
 * caller can change after the object is filled.
 */
package com.evberio.clm.bean.home;

import java.io.Serializable;

/**
 * 推荐课程（clm.res.crs.course.orgportait.search 的列表项）。
 */
public class RecommendedCourseBean implements Serializable {
    private String id;
    private String originType;
    private String zbxCourseId;
    private String courseTitle;
    private String description;
    private String logoPath;
    /** 课时 */
    private String classHours;
    /** 学习人数 */
    private String completeNumber;
    /** 点赞数 */
    private String praise;
    /** 评论数 */
    private String remarkNumber;
    /** 是否已收藏（"Y" 已收藏） */
    private String favoriteCourse;
    /** 推荐的岗位 */
    private String position;
    /** 推荐的职位 */
    private String post;

    public String getId() {
        return id;
    }

    public String getOriginType() {
        return originType;
    }

    public String getZbxCourseId() {
        return zbxCourseId;
    }

    public String getCourseTitle() {
        return courseTitle;
    }

    public String getDescription() {
        return description;
    }

    public String getLogoPath() {
        return logoPath;
    }

    public String getClassHours() {
        return classHours;
    }

    public String getCompleteNumber() {
        return completeNumber;
    }

    public String getPraise() {
        return praise;
    }

    public String getRemarkNumber() {
        return remarkNumber;
    }

    public String getFavoriteCourse() {
        return favoriteCourse;
    }

    /**
     * Lets a list update the saved state after a favorite action without fetching the item again.
     * Write "Y" to mark the course as saved, because that is the value the field documents.
     */
    public void setFavoriteCourse(String favoriteCourse) {
        this.favoriteCourse = favoriteCourse;
    }

    public String getPosition() {
        return position;
    }

    public String getPost() {
        return post;
    }
}
