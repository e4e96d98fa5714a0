/*
 * Holds one course college shown on the home page as read-only values, each null unless filled
 * from outside the class.
 */
package com.evberio.clm.bean.home;

import java.io.Serializable;

/**
 * 首页课程学院（clm.appHomePage.courseSetting 的列表项）。
 */
public class HomeCourseCollegeValuesBean implements Serializable {
    private String code;
    private String name;
    private String imageUrl;
    /**
     * The three count titles are held as text, not numbers, so any arithmetic on them needs
     * parsing first.
     */
    private String courseCountTitle;
    private String classifyCountTitle;
    private String planCountTitle;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getCourseCountTitle() {
        return courseCountTitle;
    }

    public String getClassifyCountTitle() {
        return classifyCountTitle;
    }

    public String getPlanCountTitle() {
        return planCountTitle;
    }
}
