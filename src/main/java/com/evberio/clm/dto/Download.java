/*
 * Serializable bean for one saved download, tying a course and chapter by id and name to a play
 * URL, a status code and a total size, plus selection and grouping flags for list screens.
 * compareTo orders records by chapter id, numerically when both ids parse as long values and as
 * strings otherwise, so sorting a course's downloads puts chapters in id order. Course and Chapter
 * objects can be attached next to the ids, and nothing here keeps them in step.
 */
package com.evberio.clm.dto;

import java.io.Serializable;

/**
 * download_status 表中的一条下载记录，附带列表选择状态。
 * 同一课程内按章节 id 排序。
 */
public class Download implements Serializable, Comparable<Download> {
    private String id;
    private String courseId;
    private String coursename;
    private String originType;
    private String chapterId;
    private String chaptername;
    private String playUrl;
    private int statu;
    private int totalSize;
    public String contentType;

    private Course course;
    private Chapter chapter;
    /** 编辑列表中是否被选中 */
    private boolean ischeck;
    /** 分组时是否已归入某个课程 */
    private boolean flag;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getCoursename() {
        return coursename;
    }

    public void setCoursename(String coursename) {
        this.coursename = coursename;
    }

    public String getOriginType() {
        return originType;
    }

    public void setOriginType(String originType) {
        this.originType = originType;
    }

    public String getChapterId() {
        return chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public String getChaptername() {
        return chaptername;
    }

    public void setChaptername(String chaptername) {
        this.chaptername = chaptername;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public int getStatu() {
        return statu;
    }

    public void setStatu(int statu) {
        this.statu = statu;
    }

    public int getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = (int) totalSize;
    }

    public Course getCourse() {
        return course;
    }

    public void setCourse(Course course) {
        this.course = course;
    }

    public Chapter getChapter() {
        return chapter;
    }

    public void setChapter(Chapter chapter) {
        this.chapter = chapter;
    }

    public boolean isIscheck() {
        return ischeck;
    }

    public void setIscheck(boolean ischeck) {
        this.ischeck = ischeck;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    @Override
    public int compareTo(Download another) {
        // A null chapter id becomes the empty string, which does not parse as a number and so
        // sends the pair to string comparison.
        String a = chapterId == null ? "" : chapterId;
        String b = another.chapterId == null ? "" : another.chapterId;
        try {
            // Example: ids "9" and "10" compare as 9 < 10, a negative result, where string order
            // would put "10" first.
            return Long.compare(Long.parseLong(a), Long.parseLong(b));
        } catch (NumberFormatException e) {
            // Reached when either id is not a valid long; then "9" sorts after "10", and an empty
            // id sorts before any non-empty one.
            return a.compareTo(b);
        }
    }
}
