/*
 * Page holder with public fields that read 0, false and null until set.
 */
package com.evberio.clm.dto;

import java.util.List;

/**
 * 类  描述:学习图谱列表的一页
 */
public class PlanelistListBean {
	public int pageNo;
	public boolean hasNext;
	public List<PlanelistListOneBean> result;
}
