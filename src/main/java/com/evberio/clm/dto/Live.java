/*
 * Bean for one live-room entry in a room list: room identity and image, the current session's id,
 * name, image and source, its time range, the organization, and an integer status. hasLive tells
 * whether a session is attached by checking that liveId is non-empty. id, roomNo, liveImage,
 * description, orgId and orgName have setters but no getters here.
 */
package com.evberio.clm.dto;

import android.text.TextUtils;

import java.util.Date;

/**
 * 类  描述:直播间实体类(clm.public.liv.live 直播间列表)
 * status 为直播状态(livingStatus)：-1、4、5 表示未报名
 */
public class Live {

	private String id;
	private String roomName;
	private String roomNo;
	private String roomImage;
	/**
	 * Both times are Date objects stored and returned as the same instance, so changing a returned
	 * Date changes this entry.
	 */
	private Date startTime;
	private Date endTime;
	private String liveId;
	private String liveName;
	private String liveImage;
	private String liveSource;
	private String description;
	private String orgId;
	private String orgName;
	/**
	 * Any int is stored; nothing checks it against the codes in the class comment.
	 */
	private int status;

	/**
	 * 直播间当前是否有直播
	 */
	public boolean hasLive() {
		// TextUtils.isEmpty treats null and "" alike, so an unset liveId and an empty one from the
		// server both mean no session.
		return !TextUtils.isEmpty(liveId);
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getRoomName() {
		return roomName;
	}

	public void setRoomName(String roomName) {
		this.roomName = roomName;
	}

	public void setRoomNo(String roomNo) {
		this.roomNo = roomNo;
	}

	public String getRoomImage() {
		return roomImage;
	}

	public void setRoomImage(String roomImage) {
		this.roomImage = roomImage;
	}

	public Date getStartTime() {
		return startTime;
	}

	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}

	public Date getEndTime() {
		return endTime;
	}

	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}

	public String getLiveId() {
		return liveId;
	}

	public void setLiveId(String liveId) {
		this.liveId = liveId;
	}

	public String getLiveName() {
		return liveName;
	}

	public void setLiveName(String liveName) {
		this.liveName = liveName;
	}

	public void setLiveImage(String liveImage) {
		this.liveImage = liveImage;
	}

	public String getLiveSource() {
		return liveSource;
	}

	public void setLiveSource(String liveSource) {
		this.liveSource = liveSource;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}

	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
