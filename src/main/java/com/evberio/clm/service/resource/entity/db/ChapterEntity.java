/*
 * Maps one row of the chapter table through ORMLite annotations, with each field bound to an
 * explicitly named column, so a field or accessor can be renamed without changing the schema. Rows
 * point at a course by crsId and at another chapter row by parentId, which lets chapters form a
 * tree. The key id is supplied by the caller rather than generated, so two saves with the same id
 * address the same row.
 */
package com.evberio.clm.service.resource.entity.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 课程详情表（课程章）
 */
@DatabaseTable(tableName = "chapter")
public class ChapterEntity implements Serializable {
    /**
     * Caller-assigned primary key: with id = true ORMLite does not generate it, and updates,
     * deletes and lookups by id all go through this value, so it must be set before the entity is
     * saved.
     */
    @DatabaseField(columnName = "id" ,id = true)
    private long id;
    /**
     * Long course key, while the course table keys its rows by a String id, so joining the two
     * needs a conversion between the types.
     */
    @DatabaseField(columnName ="crsId")
    private long crsId; //对应课程id
    @DatabaseField(columnName ="itemTitle")
    private String itemTitle;
    @DatabaseField(columnName ="itemNum")
    private int itemNum;
    @DatabaseField(columnName ="parentNum")
    private int parentNum;
    /**
     * A long left unset defaults to 0, so a row saved without a parent stores 0 here.
     */
    @DatabaseField(columnName ="parentId")
    private long parentId; //父类 id
    @DatabaseField(columnName ="itemUrl")
    private String itemUrl;
    @DatabaseField(columnName ="contentType")
    private String contentType;
    @DatabaseField(columnName ="sectionType")
    private String sectionType;
    @DatabaseField(columnName ="learnStatus")
    private String learnStatus;
    @DatabaseField(columnName = "originType")
    private String originType;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getCrsId() {
        return crsId;
    }

    public void setCrsId(long crsId) {
        this.crsId = crsId;
    }

    public String getItemTitle() {
        return itemTitle;
    }

    public void setItemTitle(String itemTitle) {
        this.itemTitle = itemTitle;
    }

    public int getItemNum() {
        return itemNum;
    }

    public void setItemNum(int itemNum) {
        this.itemNum = itemNum;
    }

    public int getParentNum() {
        return parentNum;
    }

    public void setParentNum(int parentNum) {
        this.parentNum = parentNum;
    }

    public long getParentId() {
        return parentId;
    }

    public void setParentId(long parentId) {
        this.parentId = parentId;
    }

    public String getItemUrl() {
        return itemUrl;
    }

    public void setItemUrl(String itemUrl) {
        this.itemUrl = itemUrl;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getSectionType() {
        return sectionType;
    }

    public void setSectionType(String sectionType) {
        this.sectionType = sectionType;
    }

    public String getLearnStatus() {
        return learnStatus;
    }

    public void setLearnStatus(String learnStatus) {
        this.learnStatus = learnStatus;
    }

    public void setOriginType(String originType) {
        this.originType = originType;
    }

    public String getOriginType() {
        return originType;
    }
}
