/*
 * Public-field holder for a detail record whose labels and courses are nested Serializable types,
 * so the whole object can be serialized together as long as the lists themselves are serializable.
 */
package com.evberio.clm.dto;

import java.io.Serializable;
import java.util.List;

/**
 * 名师详情（旧版）。
 */
public class Tutor implements Serializable {
    public String title;
    public String lecturerName;
    public String lecturerImgPath;
    public String introduction;
    public List<Label> labels;
    public List<TutorCourse> courses;

    /**
     * Each label is wrapped in its own object that holds a single string.
     */
    public static class Label implements Serializable {
        public String label;
    }

    public static class TutorCourse implements Serializable {
        public long courseId;
        public String courseTitle;
        public String originType;
        public String status;
        /** 课程时长（秒） */
        public long hour;
        public int isHidden;
    }
}
