package com.evberio.clm.bean.course;

import java.io.Serializable;

/**
 * 课程评论（CourseCommentsPageBean 的列表项）。没有调用方读取其字段。
 */
public class CourseCommentsBean implements Serializable {
}
