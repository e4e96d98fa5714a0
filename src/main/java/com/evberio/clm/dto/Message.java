/*
 * Bean for one message in the message list and detail view, holding id, title, content, read
 * status, type code, creation date string and content id; getTypeStr maps the type code to a
 * bracketed label.
 */
package com.evberio.clm.dto;

/**
 * 类  描述:消息实体类(我的消息列表与消息详情)
 * type："1" 通知，"2" 公告；status："1" 已读，"0" 未读；cid 为消息内容 id(contentId)
 */
public class Message {

	private String id;
	private String title;
	private String content;
	private String status;
	private String type;
	private String createDateStr;
	private String cid;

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

	/**
	 * content and createDateStr have setters but no getters in this class.
	 */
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
	 * 消息类型的显示标签：公告为【公告】，其余(含空)为【通知】
	 */
	public String getTypeStr() {
		// Calling equals on the literal keeps a null type from throwing a NullPointerException.
		if ("2".equals(type)) {
			return "【公告】";
		}
		return "【通知】";
	}

	public void setCreateDateStr(String createDateStr) {
		this.createDateStr = createDateStr;
	}

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}
}
