/*
 * Stores playback and exam-attempt records in the record table, one row per create because the key
 * is generated. Without useGetSet, ORMLite maps each field by reflection straight to its named
 * column, so the accessors can change without affecting persistence. Each record ties a user to a
 * resource and a chapter and carries progress, location, score, session time, a timestamp and an
 * isSyncServer int whose values are set entirely by callers.
 */
package com.evberio.clm.service.resource.entity.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 播放记录表
 */
@DatabaseTable(tableName = "record")
public class PlayRecordEntity implements Serializable {
    /**
     * recordTime 记录时间
     * lessonStatus 播放状态
     * lessonProgress 播放进度
     * scoreRaw 考试分数
     * sessionTime 本次记录花费时间
     * attempId 考试次数
     * lessonLocation 播放位置
     * resourceId 对应资源id
     * userId 用户id
     * source 合作与我的
     */
    @DatabaseField(columnName = "_id", generatedId = true)//设置id为自动增长
    private int id;
    /**
     * resourceId, userId and chapterId are plain longs with no foreign mapping, so ORMLite stores
     * only the numbers and loads no related objects.
     */
    @DatabaseField(columnName = "resourceId")
    private long resourceId;

    @DatabaseField(columnName = "userId")
    private long userId;

    @DatabaseField(columnName = "chapterId")
    private long chapterId;

    @DatabaseField(columnName = "crsSource")
    private String crsSource;

    @DatabaseField(columnName = "crsType")
    private String crsType;

    @DatabaseField(columnName = "source")
    private String source;

    /**
     * Kept as a String even though the field list above describes it as an exam attempt count, so
     * numeric ordering or arithmetic on it needs parsing first.
     */
    @DatabaseField(columnName = "attempId")
    private String attempId;

    /**
     * sessionTime, lessonProgress, scoreRaw and lessonLocation all default to 0 when unset, so a
     * stored 0 cannot be told apart from a value never written.
     */
    @DatabaseField(columnName = "sessionTime")
    private int sessionTime;

    @DatabaseField(columnName = "lessonProgress")
    private int lessonProgress;

    @DatabaseField(columnName = "lessonStatus")
    private String lessonStatus;

    @DatabaseField(columnName = "lessonMode")
    private String lessonMode;

    @DatabaseField(columnName = "scoreRaw")
    private int scoreRaw;

    @DatabaseField(columnName = "lessonLocation")
    private int lessonLocation;

    /**
     * An int flag rather than a boolean column; this class gives its values no meaning, leaving
     * that to the code that writes and queries records.
     */
    @DatabaseField(columnName = "isSyncServer")
    private int isSyncServer;

    /**
     * Stored as a long in whatever unit the caller supplies, and a record where it was never set
     * keeps 0.
     */
    @DatabaseField(columnName = "recordTime")
    private long recordTime;

    /**
     * playerUrl, like chapterId, crsSource, crsType and lessonMode, is not described in the field
     * list above; it stores whatever string is passed to setPlayerUrl.
     */
    @DatabaseField(columnName = "playerUrl")
    private String playerUrl;

    public String getLessonMode() {
        return lessonMode;
    }

    public void setLessonMode(String lessonMode) {
        this.lessonMode = lessonMode;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public long getUserId() {
        return userId;
    }

    public long getResourceId() {
        return resourceId;
    }

    public void setResourceId(long resourceId) {
        this.resourceId = resourceId;
    }

    public long getChapterId() {
        return chapterId;
    }

    public void setChapterId(long chapterId) {
        this.chapterId = chapterId;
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

    public String getAttempId() {
        return attempId;
    }

    public void setAttempId(String attempId) {
        this.attempId = attempId;
    }

    public int getSessionTime() {
        return sessionTime;
    }

    public void setSessionTime(int sessionTime) {
        this.sessionTime = sessionTime;
    }

    public int getLessonProgress() {
        return lessonProgress;
    }

    public void setLessonProgress(int lessonProgress) {
        this.lessonProgress = lessonProgress;
    }

    public String getLessonStatus() {
        return lessonStatus;
    }

    public void setLessonStatus(String lessonStatus) {
        this.lessonStatus = lessonStatus;
    }

    public int getScoreRaw() {
        return scoreRaw;
    }

    public void setScoreRaw(int scoreRaw) {
        this.scoreRaw = scoreRaw;
    }

    public int getLessonLocation() {
        return lessonLocation;
    }

    public void setLessonLocation(int lessonLocation) {
        this.lessonLocation = lessonLocation;
    }

    public int getIsSyncServer() {
        return isSyncServer;
    }

    public void setIsSyncServer(int isSyncServer) {
        this.isSyncServer = isSyncServer;
    }

    public void setRecordTime(long recordTime) {
        this.recordTime = recordTime;
    }

    public long getRecordTime() {
        return recordTime;
    }

    public void setPlayerUrl(String playerUrl) {
        this.playerUrl = playerUrl;
    }

    public String getPlayerUrl() {
        return playerUrl;
    }
}
