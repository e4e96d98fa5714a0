/*
 * One filter label with a parent id, a folder count and a local selection flag.
 */
package com.evberio.clm.dto;

/**
 * 类  描述:学习图谱分类标签(isselect 为本地选中状态)
 */
public class PlanelistLabelBean {
	public int id;
	public int pid;
	public String name;
	public int folderCount;
	public boolean isselect;
}
