/*
 * Question or reply under a lecturer article. Most fields are read-only, but the display text and
 * the vote state can be changed in place. A list can therefore rewrite title and userName for
 * replies, and update the up count, down count and click after a vote without fetching the item
 * again.
 */
package com.evberio.clm.bean.lecturer;

import java.io.Serializable;

/**
 * 讲师文章下的问答(提问与回复)：threadId 为问答主题 id，creatorId 为发布人，postUserId 为被回复人；
 * click 为当前用户的点赞状态(U 赞，D 踩)；teacher 为发布人是否讲师，edit 为当前用户能否删除，ask 为是否可回复。
 * 回复列表中 content、name 为回复内容与回复人，页面把它们移到 title、userName 显示。
 */
public class LecturerAnsweringQuestionsBean implements Serializable {

    private String id;
    private String threadId;
    private String userId;
    private String userName;
    private String name;
    private String title;
    private String content;
    private String createDate;
    private String creatorId;
    private String creatorUrl;
    private String postUserId;
    private String upCount;
    private String downCount;
    /**
     * Holds "U", "D" or another value. Update it together with upCount and downCount so that the
     * shown counts and the highlighted choice stay consistent.
     */
    private String click;
    /**
     * isTeacher, isEdit and isAsk are primitive booleans, so each reads false unless the reply
     * sets it.
     */
    private boolean isTeacher;
    private boolean isEdit;
    private boolean isAsk;

    public String getId() {
        return id;
    }

    public String getThreadId() {
        return threadId;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Overwriting title does not change content, so the reply text still sits in content after the
     * move.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getCreatorId() {
        return creatorId;
    }

    public String getCreatorUrl() {
        return creatorUrl;
    }

    public String getPostUserId() {
        return postUserId;
    }

    public String getUpCount() {
        return upCount;
    }

    /**
     * The counts are stored as text, so a caller must parse, adjust and write back a string. For
     * example, "4" becomes "5" after an up vote.
     */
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

    public boolean isTeacher() {
        return isTeacher;
    }

    public boolean isEdit() {
        return isEdit;
    }

    public boolean isAsk() {
        return isAsk;
    }
}
