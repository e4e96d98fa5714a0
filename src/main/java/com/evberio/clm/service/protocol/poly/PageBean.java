/*
 * Mutable single-flag holder for whether another page follows; the flag is false until setHasNext
 * is called.
 */
package com.evberio.clm.service.protocol.poly;

/**
 * poly 分页解析得到的分页信息，目前只有是否有下一页。
 *
 * @param <T> 当前页数据类型
 */
public class PageBean<T> {

    private boolean hasNext;

    public boolean isHasNext() {
        return hasNext;
    }

    public void setHasNext(boolean hasNext) {
        this.hasNext = hasNext;
    }
}
