/*
 * Holds one course category: its ids, parent links, display order and counts, plus two lists of
 * child categories. Apart from accessors, its only logic is isShowCount, which derives a display
 * flag from isTemMaterial.
 */
package com.evberio.clm.bean.course;

import java.io.Serializable;
import java.util.List;

/**
 * 课程分类Bean
 */
public class CourseCategoryBean implements Serializable {

    /**
     * Child categories kept apart from plans; the two lists are independent, and either is null if
     * never set.
     */
    private List<CourseChildCategoryBean> doctrine;
    private String isTemMaterial;/*0单层，1多层*/
    private long id;

    /**
     * Parent id as a number; parentId below holds a parent id as text, and nothing here keeps the
     * two in step.
     */
    private long pid;
    private int folderCount;
    private String name;
    private List<CourseChildCategoryBean> plans;
    private String parentId;
    /**
     * Count kept as text, unlike folderCount, so callers must parse it themselves.
     */
    private String objectCount;
    private String displaySeq;

    public List<CourseChildCategoryBean> getDoctrine() {
        return doctrine;
    }

    public void setDoctrine(List<CourseChildCategoryBean> doctrine) {
        this.doctrine = doctrine;
    }

    public String getIsTemMaterial() {
        return isTemMaterial;
    }

    public void setIsTemMaterial(String isTemMaterial) {
        this.isTemMaterial = isTemMaterial;
    }
    /**
     * True only when isTemMaterial is exactly "0"; null, "1" or any other text gives false.
     * Calling equals on the literal, not the field, means a null field cannot throw here.
     */
    public boolean isShowCount() {
        return "0".equals(getIsTemMaterial());
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getPid() {
        return pid;
    }

    public void setPid(long pid) {
        this.pid = pid;
    }

    public int getFolderCount() {
        return folderCount;
    }

    public void setFolderCount(int folderCount) {
        this.folderCount = folderCount;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<CourseChildCategoryBean> getPlans() {
        return plans;
    }

    public void setPlans(List<CourseChildCategoryBean> plans) {
        this.plans = plans;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getObjectCount() {
        return objectCount;
    }

    public void setObjectCount(String objectCount) {
        this.objectCount = objectCount;
    }

    public String getDisplaySeq() {
        return displaySeq;
    }

    public void setDisplaySeq(String displaySeq) {
        this.displaySeq = displaySeq;
    }
}
