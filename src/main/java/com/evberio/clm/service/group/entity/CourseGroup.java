/*
 * Serializable holder for one course's data, with the hidden flag kept as a string rather than a
 * boolean.
 */
package com.evberio.clm.service.group.entity;

import com.evberio.clm.service.resource.CourseStatus;

import java.io.Serializable;

public class CourseGroup implements Serializable{
	
	public long    courseId;			   // 课程ID
	public String  courseImageURL;         // 课程路径
	public String  courseName;             // 课程名
	public String  originType;             // 来源类型
	public String  courseType;             // 课程类型
	public String  status;                 // 课程状态
	public String  isHidden;               // 是否隐藏
	public CourseStatus courseStatus;      // 点击课程来源状态
	
	/**
	 * Only the exact string "1" means hidden; null, "0" or any other value reads as visible.
	 */
	public boolean isHidden(){
		return "1".equals(isHidden);
	}
	
}
