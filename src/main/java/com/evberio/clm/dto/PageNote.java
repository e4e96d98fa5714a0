package com.evberio.clm.dto;

import com.evberio.clm.dto.entity.NoteEntity;

import java.util.List;

/**
 * 课程笔记分页：服务器 values = {pageNo, pageSize, totalCount, totalPages, hasNext, result}
 */
public class PageNote {

	/**  页内数据 */
	public List<NoteEntity> result;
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
