/*
 * Holds one course note as read-only fields with getters only, so its values come solely from
 * deserialization; NoteCourseBean groups these under a course.
 */
package com.evberio.clm.service.note.entity;

import java.io.Serializable;

/**
 * 课程笔记（clm.task.course.note.list 的列表项）。playTime 为记笔记时的播放位置（秒）或文档页码。
 */
public class NoteBean implements Serializable {
    private long id;
    private long itemId;
    private String itemTitle;
    private String content;
    /**
     * A single int holds either a playback second or a page number, and nothing in this class
     * records which one applies.
     */
    private int playTime;
    private String createDate;

    public long getId() {
        return id;
    }

    public long getItemId() {
        return itemId;
    }

    public String getItemTitle() {
        return itemTitle;
    }

    public String getContent() {
        return content;
    }

    public int getPlayTime() {
        return playTime;
    }

    public String getCreateDate() {
        return createDate;
    }
}
