/*
 * Records one playback session of a course chapter for a user. It holds ids for the user, resource
 * and chapter, source and type strings, lesson location, mode, status and progress, session time,
 * raw score, a record time, the player URL, the content type, and sync and completion flags.
 * createPlayRecord returns a bean with only the resource id, chapter id and crsSource set. Callers
 * then fill in the rest through setters, which store values without checks. assembleId and
 * projectId are public fields without accessors and stay 0 unless written directly.
 */
package com.evberio.clm.service.resource.entity;

import java.io.Serializable;

public class PlayRecordBean implements Serializable {
	private long userId;
	private long resourceId;
	private long chapterId;
	/**
	 * crsSource and source (below) are separate fields; createPlayRecord fills only crsSource.
	 */
	private String crsSource;
	private String crsType;
	public long assembleId = 0;
	public long projectId = 0;
	private int lessonLocation;
	private String lessonMode;

	private String lessonStatus;

	private int sessionTime;

	private String attempId;

	private String source;
	
	private int lessonProgress;

	private int scoreRaw;

	private long recordTime;

	private String playerUrl;
	private String contentType;

	/**
	 * Both flags start false and change only through setSyncServer and setCompleted.
	 */
	private boolean isSyncServer;

	private boolean isCompleted;

	/**
	 * The crsId argument becomes resourceId. Fields it does not set keep their defaults: ints and
	 * userId are 0, strings are null and both flags are false. So getUserId returns 0 until
	 * setUserId is called.
	 */
	public static PlayRecordBean createPlayRecord(long crsId, long chapterId, String crsSource) {
		PlayRecordBean playRecordBean = new PlayRecordBean();
		playRecordBean.resourceId = crsId;
		playRecordBean.chapterId = chapterId;
		playRecordBean.crsSource = crsSource;
		return playRecordBean;
	}

	public String getLessonMode() {
		return lessonMode;
	}

	public void setLessonMode(String lessonMode) {
		this.lessonMode = lessonMode;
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

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public String getContentType() {
		return contentType;
	}

	public void setSyncServer(boolean isSyncServer) {
		this.isSyncServer = isSyncServer;
	}

	public boolean isSyncServer() {
		return isSyncServer;
	}

	public void setCompleted(boolean isCompleted) {
		this.isCompleted = isCompleted;
	}

	public boolean isCompleted() {
		return isCompleted;
	}
}
