/*
 * Holds one summary row of a user's achievements: a description, an image id, a rank and a total
 * count, all kept as Strings and null until set.
 */
package com.evberio.clm.bean.achievement;

public class MyAchievementsBean {

	/**
	 * 成就描述
	 */
	private String achievement;

	/**
	 * 图片
	 */
	private String photoId;

	/**
	 * 排名
	 */
	private String order;

	/**
	 * 总数字
	 */
	private String beyondNum;
	
	public String getBeyondNum() {
		return beyondNum;
	}

	public void setBeyondNum(String beyondNum) {
		this.beyondNum = beyondNum;
	}

	public String getAchievement() {
		return achievement;
	}

	public void setAchievement(String achievement) {
		this.achievement = achievement;
	}

	public String getPhotoId() {
		return photoId;
	}

	public void setPhotoId(String photoId) {
		this.photoId = photoId;
	}

	/**
	 * The rank is text, so sorting rows by it compares strings and puts "10" before "9"; parse it
	 * before ordering.
	 */
	public String getOrder() {
		return order;
	}

	public void setOrder(String order) {
		this.order = order;
	}
	
}
