/*
 * Groups one course's notes for a list view: course id, name, origin type, hidden flag and status,
 * with paged notes under notelist.
 */
package com.evberio.clm.dto;


/**
 * 按课程分组的笔记（旧版）：notelist.values 为该课程的笔记分页。
 */
public class CourseNote {
    public String courseId;
    public String courseName;
    public String originType;
    public String isHidden;
    public String status;
    /**
     * Created eagerly, so a new object has a non-null notelist, though its values starts null.
     */
    public NoteList notelist = new NoteList();

    /**
     * 课程下的笔记列表
     */
    public static class NoteList {
        public PageNote values;
    }
}
