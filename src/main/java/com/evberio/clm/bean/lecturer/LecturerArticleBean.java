/*
 * Lecturer article row that also acts as a multi-type list entity. The list adapter calls
 * getItemType to choose the row layout, so the list must call setType for the current tab before
 * the adapter binds the row.
 */
package com.evberio.clm.bean.lecturer;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

/**
 * 讲师文章列表项。type(行类型)：0 文章，1 草稿，2 审核，由列表按当前标签设置；
 * click 为当前用户的点赞状态(U 赞，D 踩)；auditPassStatus 为审核状态文字
 */
public class LecturerArticleBean implements MultiItemEntity, Serializable {

    private String id;
    private String title;
    private String createDate;
    private String upCount;
    private String downCount;
    private String click;
    private String auditPassStatus;
    private int type;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getUpCount() {
        return upCount;
    }

    public void setUpCount(String upCount) {
        this.upCount = upCount;
    }

    public String getDownCount() {
        return downCount;
    }

    public void setDownCount(String downCount) {
        this.downCount = downCount;
    }

    public String getClick() {
        return click;
    }

    public void setClick(String click) {
        this.click = click;
    }

    public String getAuditPassStatus() {
        return auditPassStatus;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Returns the stored type. Because the default is 0, a row whose type was never set is drawn
     * as an article.
     */
    @Override
    public int getItemType() {
        return type;
    }
}
