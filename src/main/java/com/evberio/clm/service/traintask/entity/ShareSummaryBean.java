/*
 * Summary record whose only setter is for id; the title, content and author come solely from
 * parsing.
 */
package com.evberio.clm.service.traintask.entity;

import java.io.Serializable;

/**
 * 培训总结 / 报告：summarytitle 标题，summary 内容(URL 编码的 html)，username 作者
 */
public class ShareSummaryBean implements Serializable {

    private long id;
    private String summarytitle;
    private String summary;
    private String username;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getSummarytitle() {
        return summarytitle;
    }

    /**
     * Returns the content still URL-encoded, so it must be decoded before it is rendered as HTML.
     */
    public String getSummary() {
        return summary;
    }

    public String getUsername() {
        return username;
    }
}
