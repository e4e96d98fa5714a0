/*
 * Common header-adding builder that also puts pageNo and pageSize on the request when it is
 * constructed.
 */
package com.evberio.clm.service.protocol.request;

public class PageRequestBuilder<T> extends CommonRequestBuilder<T> {

    private static final String PAGE_NO = "pageNo";

    private static final String PAGE_SIZE = "pageSize";

    public PageRequestBuilder(int pageNo, int pageSize) {
        addParam(PAGE_NO, pageNo);
        addParam(PAGE_SIZE, pageSize);
    }
}
