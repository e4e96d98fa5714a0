/*
 * Values part of a lecturer article reply: either one page of articles with paging from
 * BasePageBean, or the detail of one article with its review record. A caller reads the part that
 * matches its request.
 */
package com.evberio.clm.bean.lecturer;

import com.evberio.clm.service.base.BasePageBean;

import java.util.List;

/**
 * 讲师文章回复的 values：文章列表一页(result)，或一篇文章的详情(标题、内容 html、发布时间)
 * 及其审核信息(auditPass 是否通过，reviewName 审核人，avatar 审核人头像，updateDate 审核时间，reason 意见)
 */
public class LecturerArticleValuesBean extends BasePageBean {

    private List<LecturerArticleBean> result;

    private String title;
    private String content;
    private String releaseDate;
    /**
     * A primitive boolean, so it reads false when the reply does not set it. Check reviewName or
     * reason before treating false as a rejection.
     */
    private boolean auditPass;
    private String reviewName;
    private String avatar;
    private String updateDate;
    private String reason;

    public List<LecturerArticleBean> getResult() {
        return result;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    public boolean isAuditPass() {
        return auditPass;
    }

    public String getReviewName() {
        return reviewName;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public String getReason() {
        return reason;
    }
}
