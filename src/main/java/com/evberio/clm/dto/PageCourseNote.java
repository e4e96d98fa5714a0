package com.evberio.clm.dto;

import java.util.List;

/**
 * 我的笔记（按课程）分页：服务器 values = {pageNo, pageSize, totalCount, totalPages, hasNext, result}
 */
public class PageCourseNote {

	/**  页内数据 */
	public List<CourseNote> result;
	/**  每页的记录数*/
	public int pageSize;
	/**  当前页*/
	public int pageNo;
	/**  总记录数*/
	public int totalCount;
	/**  总页数*/
	public int totalPages;
	/**  是否有下一页*/
	public boolean hasNext;

}
