/*
 * Serializable bean for one learning event, play or exam, tied to a course, chapter and play
 * record, carrying its type code, score and progress strings, a count, a page number, the event
 * time and a notify flag. Every field has a plain getter and setter with no validation, so the
 * codes in the class comment are not enforced.
 */
package com.evberio.clm.dto;

import java.io.Serializable;
import java.util.Date;

/**
 * 学习（播放/考试）记录，提交服务器前先存入本地 record 表。
 * recordType: -1 开始学习, 1 完成, 2 未完成。
 */
public class Record implements Serializable {
    private String id;
    private String courseId;
    private String chapterId;
    private String playRecordId;
    private String crsSource;
    private String crsType;
    private String source;
    /**
     * score and progress are strings, so numeric use needs parsing by the caller, and either may
     * be null.
     */
    private String score;
    private String progress;
    /**
     * Reads 0 when unset, which is not one of the listed codes -1, 1 and 2.
     */
    private int recordType;
    /**
     * times and pageNo read 0 until set.
     */
    private int times;
    private int pageNo;
    /**
     * recordTime is stored and returned as the same Date instance, so a caller mutating it changes
     * the record.
     */
    private Date recordTime;
    /**
     * Defaults to false until set.
     */
    private boolean notifyHost;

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

    public String getChapterId() {
        return chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public String getPlayRecordId() {
        return playRecordId;
    }

    public void setPlayRecordId(String playRecordId) {
        this.playRecordId = playRecordId;
    }

    public String getCrsSource() {
        return crsSource;
    }

    public void setCrsSource(String crsSource) {
        this.crsSource = crsSource;
    }

    public String getCrsType() {
        return crsType;
    }

    public void setCrsType(String crsType) {
        this.crsType = crsType;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getProgress() {
        return progress;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }

    public int getRecordType() {
        return recordType;
    }

    public void setRecordType(int recordType) {
        this.recordType = recordType;
    }

    public int getTimes() {
        return times;
    }

    public void setTimes(int times) {
        this.times = times;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public Date getRecordTime() {
        return recordTime;
    }

    public void setRecordTime(Date recordTime) {
        this.recordTime = recordTime;
    }

    public boolean isNotifyHost() {
        return notifyHost;
    }

    public void setNotifyHost(boolean notifyHost) {
        this.notifyHost = notifyHost;
    }
}
