/*
 * Mutable holder for one page of results and its paging counters, with a setter per field so a
 * converter can fill it step by step. Nothing here links the fields: totalPages, pageCount and
 * hasNext are stored exactly as given rather than computed from pageNo, pageSize and totalCount,
 * so whoever fills the object must keep them consistent.
 */
package com.evberio.clm.service.protocol;

import java.util.List;

/**
 * 分页数据：values = {pageNo, pageSize, totalCount, totalPages, hasNext, result}，由 PageConverter 填充。
 *
 * @param <T> 元素类型
 */
public class PageResponse<T> {

    private int pageNo;

    private int pageSize;

    private int totalCount;

    private int totalPages;

    /**
     * 页数（与 totalPages 同义，旧调用方使用）
     */
    private int pageCount;

    private boolean hasNext;

    private List<T> result;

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

    public int getTotalPages() {
        return totalPages;
    }

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public boolean hasNext() {
        return hasNext;
    }

    public void setHasNext(boolean hasNext) {
        this.hasNext = hasNext;
    }

    /**
     * Null until setResult runs, so callers should check for both null and an empty list.
     */
    public List<T> getResult() {
        return result;
    }

    public void setResult(List<T> result) {
        this.result = result;
    }
}
