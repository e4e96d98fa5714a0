/*
 * Bean for one upcoming live session in the preview list, holding its times, room, sign-up limit
 * and count, and an integer status code. The status code drives the button text: getStatusStr maps
 * each code to a label, checking the end time only for code -1, and getLocalStatusStr swaps in a
 * countdown to start for a registered session that has not begun. getLocalStatusStr reads
 * System.currentTimeMillis for that countdown, and every method that passes the times to DateUtil
 * first checks that both are set.
 */
package com.evberio.clm.dto;

import com.evberio.util.DateUtil;

import java.util.Date;

/**
 * 类  描述:直播预告实体类(clm.public.liv.live 预告列表)
 * status 为直播状态(livingStatus)：1 可报名，2 已报名，3 直播中(可观看)，4 报名已满，5 报名已截止，-1 未报名
 */
public class PreView {

	private String id;
	private String title;
	private String description;
	private String image;
	private Date startTime;
	private Date endTime;
	private Date publishDate;
	private Date updateDate;
	private Date createDate;
	private String roomId;
	private String roomName;
	private String singUpLimit;
	private String signUpCount;
	private String updaterId;
	private String creatorId;
	private String updateCount;
	private String recordStatus;
	private String liveSource;
	private int status;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}

	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}

	public void setPublishDate(Date publishDate) {
		this.publishDate = publishDate;
	}

	public void setUpdateDate(Date updateDate) {
		this.updateDate = updateDate;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	public void setRoomId(String roomId) {
		this.roomId = roomId;
	}

	public void setRoomName(String roomName) {
		this.roomName = roomName;
	}

	/**
	 * 报名人数上限，"0" 为不限
	 */
	public String getSingUpLimit() {
		return singUpLimit;
	}

	public void setSingUpLimit(String singUpLimit) {
		this.singUpLimit = singUpLimit;
	}

	/**
	 * Trims and parses the limit; a null, empty or non-numeric value is caught and read as 0.
	 * Example: " 50 " gives 50 and "abc" gives 0.
	 */
	public int getSingUpLimitInt() {
		try {
			return Integer.parseInt(singUpLimit.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	public String getSignUpCount() {
		return signUpCount;
	}

	public void setSignUpCount(String signUpCount) {
		this.signUpCount = signUpCount;
	}

	public void setUpdaterId(String updaterId) {
		this.updaterId = updaterId;
	}

	public void setCreatorId(String creatorId) {
		this.creatorId = creatorId;
	}

	public void setUpdateCount(String updateCount) {
		this.updateCount = updateCount;
	}

	public void setRecordStatus(String recordStatus) {
		this.recordStatus = recordStatus;
	}

	/**
	 * liveSource has a getter but no setter in this class.
	 */
	public String getLiveSource() {
		return liveSource;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	/**
	 * 直播时间段，如 2015.12.15 10:00-12:00
	 */
	public String getTimeStr() {
		// Either time missing yields an empty string instead of passing null into DateUtil.
		if (startTime == null || endTime == null) {
			return "";
		}
		return DateUtil.getBetweenDateStr(startTime, endTime);
	}

	/**
	 * 报名按钮的文字
	 */
	public String getStatusStr() {
		// Codes 1 to 5 map to fixed labels, -1 depends on timing, and any other code, including 0,
		// shows the not-started text.
		switch (status) {
		case 1:
			return "我要报名";
		case 2:
			return "已报名";
		case 3:
			return "观看直播";
		case 4:
			return "报名已满";
		case 5:
			return "报名已截止";
		case -1:
			// The session counts as ended only when both times are set and DateUtil reports the
			// range as past; otherwise it keeps the not-registered text.
			if (startTime != null && endTime != null
					&& DateUtil.underWayStatus(startTime, endTime) == DateUtil.TIME_PAST) {
				return "已结束";
			}
			return "未报名";
		default:
			return "未开始";
		}
	}

	/**
	 * 按本地(服务器)时间刷新的按钮文字：已报名且未开播时显示开播倒计时；没有直播时间时返回 null(不刷新)
	 */
	public String getLocalStatusStr() {
		// This null differs from getTimeStr's empty string, so callers must check for null.
		if (startTime == null || endTime == null) {
			return null;
		}
		// Only a registered session (code 2) that DateUtil reports as future gets the countdown;
		// every other case falls back to getStatusStr.
		if (status == 2 && DateUtil.underWayStatus(startTime, endTime) == DateUtil.TIME_FUTURE) {
			// The countdown is the gap in milliseconds from now to startTime; for a start 90,000
			// ms away, 90000 goes to DateUtil for formatting.
			return "距开播：" + DateUtil.formatMs2String(startTime.getTime() - System.currentTimeMillis());
		}
		return getStatusStr();
	}
}
