/*
 * Read-only id and name pair filled by deserialization; with no setters, the values cannot be
 * changed after parsing.
 */
package com.evberio.clm.service.resource.entity;

import java.io.Serializable;

/**
 * 学习计划一级分类
 */
public class StudyPlanFirstLevelBean implements Serializable {

    private long id;
    private String name;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
