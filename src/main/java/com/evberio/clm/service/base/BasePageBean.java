/*
 * Paging header shared by list replies: the server's page metadata is parsed into these fields,
 * and each subclass adds its own result list beside them.
 */
package com.evberio.clm.service.base;

import java.io.Serializable;

/**
 * 分页数据的公共字段：values = {pageNo, pageSize, totalCount, totalPages, hasNext, nextPage, result}。
 * 子类各自声明 result 列表。
 */
public class BasePageBean implements Serializable {

    /**
     * 当前页
     */
    private int pageNo;

    /**
     * 每页记录数
     */
    private int pageSize;

    /**
     * 总记录数
     */
    private int totalCount;

    /**
     * 总页数
     */
    private int totalPages;

    /**
     * 是否还有下一页
     */
    private boolean hasNext;

    /**
     * 下一页页码
     */
    private int nextPage;

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    /**
     * totalPages is taken from the reply as given; nothing here computes it from totalCount and
     * pageSize.
     */
    public int getTotalPages() {
        return totalPages;
    }

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }

    /**
     * As with every field here, a missing key leaves the primitive default, so an absent hasNext
     * reads as false and an absent nextPage as 0.
     */
    public boolean isHasNext() {
        return hasNext;
    }

    public void setHasNext(boolean hasNext) {
        this.hasNext = hasNext;
    }

    public int getNextPage() {
        return nextPage;
    }

    public void setNextPage(int nextPage) {
        this.nextPage = nextPage;
    }
}
