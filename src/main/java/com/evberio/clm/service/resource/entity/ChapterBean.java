/*
 * Holds one chapter or section of a course as a mutable, serializable value. It carries ids that
 * link it to its parent and its course, plus the title and URL, lesson status, section and content
 * types, numbering, download state, a sync flag and a playback position. Callers fill it through
 * setters and read it back through getters, and no method checks or cross-checks the fields. The
 * only logic is in the content-type tests, which compare contentType with the type constants or
 * check it for null or empty. Three counters are public fields with no accessors, so they are read
 * and written directly.
 */
package com.evberio.clm.service.resource.entity;

import java.io.Serializable;

public class ChapterBean implements Serializable {


    /**
     * String values callers can compare with lessonStatus. Nothing in this class reads them, and
     * setLessonStatus stores any string.
     */
    public static final String LESSONSTATUS_COMPLETED = "completed";
    public static final String LESSONSTATUS_PASSED = "passed";
    public static final String LESSONSTATUS_INCOMPLETE = "incomplete";
    public static final String LESSONSTATUS_NOT_ATTEMPTED = "not attempted";
    public static final String CHAPTER_EXAM_TYPE = "exam";
    public static final String CHAPTER_TOOL_TYPE = "tool";
    public static final String CHAPTER_FLASH_TYPE = "flash";
    /**
     * Codes for sectionType. setSectionType accepts any string, so these codes are not enforced
     * here.
     */
    public static final String SECTIONTYPE_CHAPTER = "C";
    public static final String SECTIONTYPE_SMALL = "S";
    public int progress;
    public int playDuration = 0;
    public long assembleId = 0;
    /**
     * Starts at -1 and keeps that value until setPlayerPosition is called.
     */
    private int playerPosition = -1;
    private long id;
    private long parentId;
    private long crsId;
    private String courseType;
    private String courseName;
    private String itemTitle;
    private String itemUrl;
    private String lessonStatus;
    private String sectionType;
    private String contentType;
    private int itemNum;
    private int parentNum;
    private boolean isDownloadFinish = false;
    /**
     * downloadId likewise starts at -1, while the download-finished flag starts false.
     */
    private long downloadId = -1;
    /**
     * Starts true, so isHasSync and getHasSync return true until setHasSync(false) is called.
     */
    private boolean hasSync = true;

    public String getCourseType() {
        return courseType;
    }

    public void setCourseType(String courseType) {
        this.courseType = courseType;
    }

    public void setParentId(long parentId) {
        this.parentId = parentId;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    /**
     * setDownloadFinish and setIsDownloadFinish write the same field, so either one works and
     * isDownloadFinish reads the result.
     */
    public void setDownloadFinish(boolean downloadFinish) {
        isDownloadFinish = downloadFinish;
    }

    /**
     * isHasSync and getHasSync both return the hasSync field, so they always agree.
     */
    public boolean isHasSync() {
        return hasSync;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getItemNum() {
        return itemNum;
    }

    public long getParentId() {
        return parentId;
    }

    public void setCrsId(long crsId) {
        this.crsId = crsId;
    }

    public long getCrsId() {
        return crsId;
    }

    public String getLessonStatus() {
        return lessonStatus;
    }

    public String getSectionType() {
        return sectionType;
    }

    public String getContentType() {
        return contentType;
    }

    public void setItemTitle(String itemTitle) {
        this.itemTitle = itemTitle;
    }

    public String getItemTitle() {
        return itemTitle;
    }

    public String getItemUrl() {
        return itemUrl;
    }

    public void setItemUrl(String itemUrl) {
        this.itemUrl = itemUrl;
    }

    public void setLessonStatus(String lessonStatus) {
        this.lessonStatus = lessonStatus;
    }

    public void setDownloadId(long downloadId) {
        this.downloadId = downloadId;
    }

    public long getDownloadId() {
        return downloadId;
    }

    public boolean isDownloadFinish() {
        return isDownloadFinish;
    }

    public void setIsDownloadFinish(boolean isDownloadFinish) {
        this.isDownloadFinish = isDownloadFinish;
    }

    public void setParentNum(int parentNum) {
        this.parentNum = parentNum;
    }

    public int getParentNum() {
        return parentNum;
    }

    public void setItemNum(int itemNum) {
        this.itemNum = itemNum;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setSectionType(String sectionType) {
        this.sectionType = sectionType;
    }

    /**
     * Calls equals on the constant, so a null contentType returns false instead of throwing.
     */
    public boolean isExamContent() {
        return CHAPTER_EXAM_TYPE.equals(contentType);
    }

    /**
     * Uses the same null-safe comparison against "tool". CHAPTER_FLASH_TYPE has no matching test
     * method.
     */
    public boolean isToolType() {
        return CHAPTER_TOOL_TYPE.equals(contentType);
    }

    /**
     * Checks for null first so length() is never called on null. Only null or "" give true; a
     * blank " " gives false, as does any type name.
     */
    public boolean isNoType() {
        return null == contentType || contentType.length() == 0;
    }

    public int getPlayerPosition() {
        return playerPosition;
    }

    public void setPlayerPosition(int playerPosition) {
        this.playerPosition = playerPosition;
    }

    public boolean getHasSync() {
        return hasSync;
    }

    public void setHasSync(boolean hasSync) {
        this.hasSync = hasSync;
    }

}
