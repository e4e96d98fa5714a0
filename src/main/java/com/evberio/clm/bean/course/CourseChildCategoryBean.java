/*
 * Holds one second-level course category; only code and name can be changed after creation, the
 * other fields are read-only.
 */
package com.evberio.clm.bean.course;

import java.io.Serializable;

/**
 * 课程二级分类：学习计划（plans）或名师（doctrine，code 不为空）。
 */
public class CourseChildCategoryBean implements Serializable {
    /**
     * A long that reads 0 when never filled.
     */
    private long id;
    private String code;
    private String name;
    private String title;
    /**
     * originType is a String and stays null if not supplied.
     */
    private String originType;

    public long getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public String getOriginType() {
        return originType;
    }
}
