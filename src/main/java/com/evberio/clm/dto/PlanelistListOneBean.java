/*
 * Public-field bean for one list item: id, name, origin type, image path, update date, and counts
 * of resources, enrollments and scans.
 */
package com.evberio.clm.dto;

/**
 * 类  描述:学习图谱列表项
 */
public class PlanelistListOneBean {
	public int id;
	public String name;
	public String originType;
	public String imgPath;
	public String updateDate;
	public int resourceCount;
	public int enrollCount;
	public int scannedCount;
}
