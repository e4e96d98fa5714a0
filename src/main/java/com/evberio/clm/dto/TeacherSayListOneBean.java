/*
 * Public-field holder for one list entry; the image path is kept as a string and courseAmount as
 * an int count.
 */
package com.evberio.clm.dto;

import java.io.Serializable;

/**
 * 名师讲堂列表项（旧版）：名师系列课程的封面、标题、讲师和课程数。
 * id 作为 "tutor_id"（字符串）传给名师详情页。
 */
public class TeacherSayListOneBean implements Serializable {
    public String id;
    public String title;
    public String lecturerName;
    public String doctrineImgPath;
    public int courseAmount;
}
