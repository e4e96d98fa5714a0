package com.evberio.clm.service.protocol.request;

import com.evberio.clm.service.protocol.PageResponse;

public class PageRequestBuilder<T> extends CommonRequestBuilder<PageResponse<T>> {

    private static final String PAGE_NO = "pageNo";

    private static final String PAGE_SIZE = "pageSize";

    /**
     * The page params are added in the constructor, before callers chain url, token or filter
     * params.
     */
    public PageRequestBuilder(int pageNo, int pageSize) {
        addParam(PAGE_NO, pageNo);
        addParam(PAGE_SIZE, pageSize);
    }
}
