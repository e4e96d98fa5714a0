/*
 * Carries one event's type code plus whichever extra fields that type uses; type and errorCode are
 * fixed by the constructors, and the remaining fields are filled through setters after
 * construction.
 */
package com.evberio.clm.service.message.event;

/**
 * EventBus 事件。type：1000 网络恢复继续播放，2000 章节学习记录已更新，3000 退出应用(errorCode 为服务端错误码)，
 * 6000 文章点赞成功(giveLikeType、position)，7000 文章已更改(articleId、title)。
 */
public class MessageEvent {

    private int type;
    private int errorCode;
    /**
     * Unset, the String fields read back as null and position as 0.
     */
    private String giveLikeType;
    private int position;
    private String articleId;
    private String title;

    /**
     * With this constructor errorCode stays 0.
     */
    public MessageEvent(int type) {
        this.type = type;
    }

    public MessageEvent(int type, int errorCode) {
        this.type = type;
        this.errorCode = errorCode;
    }

    public int getType() {
        return type;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getGiveLikeType() {
        return giveLikeType;
    }

    public void setGiveLikeType(String giveLikeType) {
        this.giveLikeType = giveLikeType;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getArticleId() {
        return articleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
