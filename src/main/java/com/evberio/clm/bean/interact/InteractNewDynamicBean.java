/*
 * Read-only entry in the latest-interaction feed, which mixes activities and questions. A caller
 * branches on interactType to pick the layout and the page to open.
 */
package com.evberio.clm.bean.interact;

import java.io.Serializable;

/**
 * 互动最新动态：interactType 1 为学员活动，其他为学员问答；releaseDate 为发布时间(毫秒数)
 */
public class InteractNewDynamicBean implements Serializable {

    private String id;
    private int interactType;
    private String forumName;
    private String userName;
    private String image;
    /**
     * A millisecond count stored as text. Convert it with Long.parseLong before building a Date,
     * and expect a NumberFormatException on blank input.
     */
    private String releaseDate;
    private String commentsNumber;
    private String browseNumber;

    public String getId() {
        return id;
    }

    public int getInteractType() {
        return interactType;
    }

    public String getForumName() {
        return forumName;
    }

    public String getUserName() {
        return userName;
    }

    public String getImage() {
        return image;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    public String getCommentsNumber() {
        return commentsNumber;
    }

    public String getBrowseNumber() {
        return browseNumber;
    }
}
