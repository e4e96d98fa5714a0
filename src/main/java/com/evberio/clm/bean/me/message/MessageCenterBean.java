/*
 * Two uses share this class: noReadCount and myMessage come from the count reply and have only
 * getters. icon, title and messageNumber have setters and are filled in by the page to build a
 * list row.
 */
package com.evberio.clm.bean.me.message;

import com.evberio.clm.service.base.BaseBean;

/**
 * 消息中心：既是 clm.user.count.Num 的回复(与 clm.user.count.task 的 MessageNumberEntity 一样，
 * 未读数在回复的顶层：noReadCount 系统消息未读数，myMessage 讲师消息未读数)，
 * 也是消息中心列表的一行(icon、title、messageNumber 由页面设置)。
 */
public class MessageCenterBean extends BaseBean {

	private int noReadCount;
	private int myMessage;

	private int icon;
	private String title;
	/**
	 * Not linked to the two counts here; the page copies in whichever count a row shows.
	 */
	private int messageNumber;

	public int getNoReadCount() {
		return noReadCount;
	}

	public int getMyMessage() {
		return myMessage;
	}

	public int getIcon() {
		return icon;
	}

	public void setIcon(int icon) {
		this.icon = icon;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getMessageNumber() {
		return messageNumber;
	}

	public void setMessageNumber(int messageNumber) {
		this.messageNumber = messageNumber;
	}
}
