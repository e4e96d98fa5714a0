/*
 * Public-field record of one remark with its author, date, image, grade and an extra object.
 */
package com.evberio.clm.service.resource.entity;

public class DiscussOneBean {
	
	public String remark;
	
	public String createDate;
	
	public long userId;
	
	public String userName;
	
	public String imgPath;
	
	public int grade;
	
	public Object obj;
}
