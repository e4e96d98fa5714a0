/*
 * Carries one page of DiscussOneBean results with paging state: size, number, sort settings,
 * totals, neighbouring page numbers and whether next or previous pages exist.
 */
package com.evberio.clm.dto.base;

import com.evberio.clm.dto.DiscussOneBean;

import java.util.List;

public class  PageBase {

	/**  页内数据 */
	public List<DiscussOneBean> result;
	
	public String order;
	/**  每页的记录数*/
	public int pageSize;
	/**  当前页*/
	public int pageNo;
	/** 是否自动查询数据库总数 */
	public boolean autoCount;
	
	public String orderBy;
	public boolean orderBySetted;
	public int totalCount;
	public int totalPages;
	public int first;
	public int last;
	public int prePage;
	public int nextPage;
	public boolean hasNext;
	public boolean hasPre;
	
}
