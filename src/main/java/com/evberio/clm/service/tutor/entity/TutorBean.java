/*
 * Serializable data holder for one tutor record as returned by the tutor requests, with nested
 * types for labels, questions and courses; the STATUS_ constants name the status codes.
 */
package com.evberio.clm.service.tutor.entity;

import java.io.Serializable;
import java.util.List;

/**
 * @ClassName: TutorBean
 * @Description: 导师实体
 */
public class TutorBean implements Serializable {
    /* 上架 */
    public static final String STATUS_SHELVES = "P";
    /* 草稿 */
    public static final String STATUS_DRAFT = "D";
    /* 下架 */
    public static final String STATUS_OFF_SHELF = "B";

    public String lecturerName;
    public String introduction;
    public String lecturerImgPath;
    public String status;
    public long id;
    public String doctrineImgPath;
    public String title;
    public long companyId;
    public String keyWord;
    /**
     * Kept as a String here, although the tutor list request sends the category as a long.
     */
    public String categoryId;
    public int[] courseIds;
    public String originType;
    public int courseAmount;
    public List<Label> labels;
    public List<TutorCourse> courses;

    /**
     * Inner (non-static) class, so each instance needs an enclosing TutorBean, and serializing it
     * also serializes that enclosing object.
     */
    public class Label implements Serializable{
        public String label;
    }

    /**
     * Also inner, so it carries an enclosing TutorBean the same way Label does.
     */
    public class TutorQuestion implements Serializable{
        public int id;
        public String question;
        public String videoId;
        public String videoName;
        public String videoPath;
    }

    /**
     * Static nested, so it can be created and deserialized without a TutorBean instance.
     */
    public static class TutorCourse implements Serializable{
        public int id;
        public int hour;
        public String status;
        public int courseId;
        public String originType;
        public String isHidden;
        public String courseTitle;

        public String getIsHidden() {
            return isHidden;
        }

        public void setIsHidden(String isHidden) {
            this.isHidden = isHidden;
        }

        public String getCourseTitle() {
            return courseTitle;
        }

        public void setCourseTitle(String courseTitle) {
            this.courseTitle = courseTitle;
        }
    }
}
