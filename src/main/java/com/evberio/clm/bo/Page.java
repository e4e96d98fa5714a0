/*
 * Carries paging state between a list and its request. pageNo and pageSize describe the page asked
 * for; pageCount, totalCount and result hold the answer. fromServer and ifRefresh are flags the
 * caller sets and reads.
 */
package com.evberio.clm.bo;

import java.util.List;

/**
 * 分页请求的状态与结果：页码从 1 开始，请求失败时调用方把页码减回去。
 *
 * @param <T> 元素类型
 */
public class Page<T> {

	/**  当前页，从 1 开始 */
	private int pageNo = 1;
	/**  每页记录数 */
	private int pageSize = 10;
	/**  总页数 */
	private int pageCount;
	/**  总记录数（分享列表直接读取字段） */
	public int totalCount;
	/**  页内数据 */
	private List<T> result;
	/**  数据是否来自服务器（否则来自本地缓存） */
	private boolean fromServer;
	/**  是否为下拉刷新 */
	private boolean ifRefresh;

	public int getPageNo() {
		return pageNo;
	}

	/**
	 * No lower bound is enforced, so a caller that decrements after a failure must keep the value
	 * at 1 or above.
	 */
	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public int getPageCount() {
		return pageCount;
	}

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

	/**
	 * totalCount is also a public field, so a direct write bypasses setTotalCount.
	 */
	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public List<T> getResult() {
		return result;
	}

	public void setResult(List<T> result) {
		this.result = result;
	}

	public boolean isFromServer() {
		return fromServer;
	}

	public void setFromServer(boolean fromServer) {
		this.fromServer = fromServer;
	}

	public boolean isIfRefresh() {
		return ifRefresh;
	}

	public void setIfRefresh(boolean ifRefresh) {
		this.ifRefresh = ifRefresh;
	}

}
