/*
 * Serializable data holder for one system message, with string constants for its type and sub-type
 * codes and a getTypeStr helper that turns the type code into a bracketed label for display.
 */
package com.evberio.clm.service.message.entity;

import java.io.Serializable;

public class Message implements Serializable {
	/**
	 * 消息类型 通知
	 */
	public static final String TYPE_NOTICE = "1";
	/**
	 * 消息类型 公告
	 */
	public static final String TYPE_ANNOUNCEMENT = "2";

	/**
	 * 消息子类型 通知
	 */
	public static final String SUB_TYPE_NOTICE = "1";
	/**
	 * 消息子类型 提醒
	 */
	public static final String SUB_TYPE_REMIND = "2";
	/**
	 * 消息子类型 任务
	 */
	public static final String SUB_TYPE_TASK = "3";

	private long id;
	private String title;
	private String content;
	private String status;
	private String type;
	private String sendDate;
	private long contentId;
	private String subType;
	private String summary;
	private String senderName;
	private boolean readStatus;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * A null or empty type yields the notice label, "2" yields the announcement label, and "1" or
	 * any other value falls back to the notice label; the call also writes the upper-cased type
	 * back into the field.
	 */
	public String getTypeStr() {
		String str = "【通知】";
		if (type == null || "".equals(type)) {
			return str;
		}
		type = type.toUpperCase();
		if ("1".equals(type)) {
			str = "【通知】";
		} else if ("2".equals(type)) {
			str = "【公告】";
		} else {
			str = "【通知】";
		}
		return str;
	}

	/**
	 * These accessors read and write the sendDate field, despite their create-date names.
	 */
	public String getCreateDateStr() {
		return sendDate;
	}

	public void setCreateDateStr(String createDateStr) {
		this.sendDate = createDateStr;
	}

	public long getContentId() {
		return contentId;
	}

	/**
	 * getMessageDetails in MessageBizImpl sets this from its own argument after parsing.
	 */
	public void setContentId(long cid) {
		contentId = cid;
	}

	public void setSubType(String subType) {
		this.subType = subType;
	}

	public String getSubType() {
		return subType;
	}

	public void setReadStatus(boolean readStatus) {
		this.readStatus = readStatus;
	}

	public boolean isReadStatus() {
		return readStatus;
	}

	public String getSummary() {
		return summary;
	}

	public String getSenderName() {
		return senderName;
	}

}
