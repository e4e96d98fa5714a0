/*
 * Read-only student task entry. isDelete grants delete rights only to the publisher by comparing
 * ids. The list records the item's own index through setPositiin.
 */
package com.evberio.clm.bean.interact;

import java.io.Serializable;

/**
 * 学员任务：发布人(userId、userName、photoId)、任务类型与名称、任务时间与人数、评论 / 浏览数；
 * positiin 为在列表中的位置(列表设置)
 */
public class StudentsTaskBean implements Serializable {

    private String id;
    private String userId;
    private String userName;
    private String photoId;
    private String taskTypeName;
    private String taskName;
    private String startTime;
    private String endTime;
    private String taskCount;
    private String commentsNumber;
    private String browseNumber;
    private String releaseDate;
    /**
     * A primitive int, so it is 0 until the list calls setPositiin. The name is spelled exactly as
     * shown in both the field and the setter.
     */
    private int positiin;

    public String getId() {
        return id;
    }

    public String getUserName() {
        return userName;
    }

    public String getPhotoId() {
        return photoId;
    }

    public String getTaskTypeName() {
        return taskTypeName;
    }

    public String getTaskName() {
        return taskName;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getTaskCount() {
        return taskCount;
    }

    public String getCommentsNumber() {
        return commentsNumber;
    }

    public String getBrowseNumber() {
        return browseNumber;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    public void setPositiin(int positiin) {
        this.positiin = positiin;
    }

    /**
     * 当前用户是否可以删除(是否为发布人)
     */
    public boolean isDelete(String currentUserId) {
        return currentUserId != null && currentUserId.equals(userId);
    }
}
