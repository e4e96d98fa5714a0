/*
 * Stores detail records in the course_detail table, each holding a course key, its origin and a
 * detailData text column whose format is decided by whoever writes it.
 */
package com.evberio.clm.service.resource.entity.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 课程详情表
 */
@DatabaseTable(tableName = "course_detail")
public class CourseDetailEntity implements Serializable {
    /**
     * Generated key: it stays 0 until create, after which ORMLite fills it in, so two creates for
     * the same crsId give two rows rather than replacing one.
     */
    @DatabaseField(columnName = "_id", generatedId = true)//设置id为自动增长
    private int id;

    @DatabaseField(columnName ="crsId")
    private long crsId; //对应课程id

    @DatabaseField(columnName = "originType")
    private String originType;

    @DatabaseField(columnName = "detailData")
    private String detailData;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getCrsId() {
        return crsId;
    }

    public void setCrsId(long crsId) {
        this.crsId = crsId;
    }

    public String getOriginType() {
        return originType;
    }

    public void setOriginType(String originType) {
        this.originType = originType;
    }

    public String getDetailData() {
        return detailData;
    }

    public void setDetailData(String detailData) {
        this.detailData = detailData;
    }
}
