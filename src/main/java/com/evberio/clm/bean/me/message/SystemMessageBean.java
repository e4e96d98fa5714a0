/*
 * Carries one notice, announcement or system message as plain fields, and is Serializable so it
 * can be passed whole. The type field takes the TYPE_ constants, and getTypeStr turns it into a
 * bracketed display label. The subType field takes the SUB_TYPE_ constants. The send date is read
 * and written under the createDateStr property name, not its own.
 */
package com.evberio.clm.bean.me.message;

import java.io.Serializable;

/**
 * 
 * 
 * 
 * @desc 通知，公告，系统消息
 * 
 */
public class SystemMessageBean  implements Serializable {
	private String id;// id
	private String title;// 标题
	private String content;// 内容
	private String status;// 状态
	private String type;// 类型 1：通知，2：公告。
	private String sendDate;// 创建日期
	private String summary;
	private long contentId;
	private String senderName;
	private boolean readStatus;
	/**
	 * These subType values reuse the same strings as the TYPE_ values, so "1" means notice in both
	 * fields. Compare each field only against its own constants.
	 */
	public static final String SUB_TYPE_NOTICE = "1";  //通知
	public static final String SUB_TYPE_REMIND = "2";  //提醒
	public static final String SUB_TYPE_TASK = "3";    //任务
	private String subType;//消息子类型，"1"：通知，"2"：提醒，"3"：任务
	public static final String TYPE_NOTICE = "1";       // 通知
	public static final String TYPE_ANNOUNCEMENT = "2"; // 公告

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
	 * For null or empty, returns 【通知】. For "2", returns 【公告】. Any other value, "1" included, also
	 * falls back to 【通知】. It first stores the upper-cased type back into the field, so calling it
	 * can change what getType later returns.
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
		}
		return str;
	}

	/**
	 * Both of these accessors read and write sendDate, so a date set under createDateStr is the
	 * sendDate.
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

    public void setContentId(long cid) {
        this.contentId = cid;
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
