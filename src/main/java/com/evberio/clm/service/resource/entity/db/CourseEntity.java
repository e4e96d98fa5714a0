/*
 * Maps a course row to public fields that ORMLite reads and writes directly, keyed by a String id
 * supplied by the caller. Counts such as completeNumber, starNum and signNum are kept as strings,
 * while grade is an int.
 */
package com.evberio.clm.service.resource.entity.db;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 课程表
 */
@DatabaseTable(tableName = "course")
public class CourseEntity implements Serializable {
    /**
     * dataType STRING keeps the key as text, so lookups by id must pass a String.
     */
    @DatabaseField(columnName = "id", id = true, dataType = DataType.STRING)
    public String id;
    @DatabaseField(columnName = "name")
    public String name;
    @DatabaseField(columnName = "courseType")
    public String courseType; //课程类型
    @DatabaseField(columnName = "categoryName")
    public String categoryName; //课程类别名称
    @DatabaseField(columnName = "desc")
    public String desc; //课程介绍
    @DatabaseField(columnName = "releaseDate")
    public String releaseDate; //发布时间
    @DatabaseField(columnName = "completeNumber")
    public String completeNumber; //完成人数
    @DatabaseField(columnName = "imgUrl")
    public String imgUrl;
    @DatabaseField(columnName = "starNum")
    public String starNum;
    @DatabaseField(columnName = "grade")
    public int grade; //课程评分
    /**
     * The Java name signNum maps to the lowercase column signnum, so raw queries must use the
     * column spelling.
     */
    @DatabaseField(columnName = "signnum")
    public String signNum; //签到次数
    @DatabaseField(columnName = "learnStatus")
    public String learnStatus;
    @DatabaseField(columnName = "searchType")
    public String searchType; //用于搜索用
    @DatabaseField(columnName = "originType")
    public String originType; //来源

}
