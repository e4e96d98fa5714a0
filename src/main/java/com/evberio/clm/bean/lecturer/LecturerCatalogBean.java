/*
 * A category tree in which each node has a children list of the same type. childCategory is not
 * initialised here, so a leaf may return null rather than an empty list, and any walk must check
 * for both.
 */
package com.evberio.clm.bean.lecturer;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 讲师分类，childCategory 为子分类
 */
public class LecturerCatalogBean implements Serializable {

    private String id;
    private String name;
    private ArrayList<LecturerCatalogBean> childCategory;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<LecturerCatalogBean> getChildCategory() {
        return childCategory;
    }
}
