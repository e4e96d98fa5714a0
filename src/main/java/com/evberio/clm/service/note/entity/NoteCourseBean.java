/*
 * Describes one course together with the notes taken in it. Every field except notelist has only a
 * getter and is filled by deserialization, while setNotelist lets a caller replace the nested list
 * after parsing.
 */
package com.evberio.clm.service.note.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 按课程分组的笔记（clm.task.course.mynote.list 的列表项）。
 */
public class NoteCourseBean implements Serializable {
    private long courseId;
    private String courseName;
    private String originType;
    /** 课件类型 */
    private String type;
    private String status;
    /**
     * status and isHidden are kept as text, not booleans, so callers compare string values.
     */
    private String isHidden;
    private String logoPath;
    private String createDate;
    /**
     * Nothing here initializes this list, so it stays null when the payload omits it until
     * setNotelist runs.
     */
    private List<NoteBean> notelist;

    public long getCourseId() {
        return courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getOriginType() {
        return originType;
    }

    public String getType() {
        return type;
    }

    public String getStatus() {
        return status;
    }

    public String getIsHidden() {
        return isHidden;
    }

    public String getLogoPath() {
        return logoPath;
    }

    public String getCreateDate() {
        return createDate;
    }

    public List<NoteBean> getNotelist() {
        return notelist;
    }

    public void setNotelist(List<NoteBean> notelist) {
        this.notelist = notelist;
    }
}
