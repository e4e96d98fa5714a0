/*
 * Public-field record of one resource within a plan phase, with two flag tests over its fields.
 */
package com.evberio.clm.service.resource.entity;

public class PlaneResourcesBean {
	public String imgPath;
	public String isHidden;
	public String isNew;
	public int isRecommend;
	public String isPlay;
	private String zbxCourseId;

	public String getZbxCourseId() {
		return zbxCourseId;
	}
	public void setZbxCourseId(String zbxCourseId) {
		this.zbxCourseId = zbxCourseId;
	}
	/**
	 * True only when isRecommend is exactly 1; 0, 2 or -1 give false.
	 */
	public boolean isRecommend() {
		return 1 == isRecommend;
	}
	public int completeNumber;
	public int displaySeq;
	public int resourceId;
	public String resourceName;
	public String status;
	public String originType;

	/**
	 * True only for the exact string "1"; null gives false without throwing.
	 */
	public boolean isNew() {
		return "1".equals(isNew);
	}
}
