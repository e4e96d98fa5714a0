/*
 * Serializable bean for one chapter of a course, holding its place in the course tree, play URL,
 * content and section types, learning state and an optional link to its Course. The Course link
 * lets getCourseType answer for the owning course, and a DownloadTask may be attached for the
 * chapter's download. Serializing a chapter drops the transient task but carries the linked Course
 * along, and that Course itself holds a chapter list.
 */
package com.evberio.clm.dto;

import com.evberio.download.plugin.DownloadTask;
import java.io.Serializable;

/**
 * 课程章节（旧版）。learnStatus: 0 未学, 1 学习中, 2 已完成。
 */
public class Chapter implements Serializable {
    private String id;
    private String name;
    private String courseId;
    private String parentId;
    private String playUrl;
    private String contentType;
    private String sectionType;
    private int itemNum;
    /**
     * The class comment lists 0, 1 and 2, but the setter accepts any int.
     */
    private int learnStatus;
    /** 上次播放/阅读的位置 */
    private int lastPosition;
    private int totalSize;
    /**
     * finished has a setter but no getter here and is not derived from learnStatus.
     */
    private boolean finished;
    /**
     * Nothing checks that course.getId() matches courseId; the two can disagree.
     */
    private Course course;
    /**
     * Java serialization skips transient fields, so a deserialized chapter comes back with a null
     * task and one has to be set again.
     */
    private transient DownloadTask downloadTask;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getSectionType() {
        return sectionType;
    }

    public void setSectionType(String sectionType) {
        this.sectionType = sectionType;
    }

    public int getItemNum() {
        return itemNum;
    }

    public void setItemNum(int itemNum) {
        this.itemNum = itemNum;
    }

    public int getLearnStatus() {
        return learnStatus;
    }

    public void setLearnStatus(int learnStatus) {
        this.learnStatus = learnStatus;
    }

    public int getLastPosition() {
        return lastPosition;
    }

    public void setLastPosition(int lastPosition) {
        this.lastPosition = lastPosition;
    }

    public int getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(int totalSize) {
        this.totalSize = totalSize;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public Course getCourse() {
        return course;
    }

    public void setCourse(Course course) {
        this.course = course;
    }

    public DownloadTask getDownloadTask() {
        return downloadTask;
    }

    public void setDownloadTask(DownloadTask downloadTask) {
        this.downloadTask = downloadTask;
    }

    /**
     * 所属课程的类型，未关联课程时为 null。
     */
    public String getCourseType() {
        // Also null when a course is linked but its courseType is unset.
        return course == null ? null : course.getCourseType();
    }
}
