package com.evberio.clm.dto;

import com.evberio.clm.dto.entity.ShareEntity;

import java.util.List;

/**
 * 分享分页：服务器 values = {pageNo, pageSize, totalCount, totalPages, hasNext, result}
 */
public class PageBean2 {

	/**  页内数据 */
	public List<ShareEntity> result;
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
