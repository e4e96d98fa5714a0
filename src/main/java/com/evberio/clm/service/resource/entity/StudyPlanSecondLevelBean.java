/*
 * Read-only plan entry filled by deserialization, with its name exposed through a getter.
 */
package com.evberio.clm.service.resource.entity;

import java.io.Serializable;

/**
 * 学习计划(一级分类下的计划列表项)
 */
public class StudyPlanSecondLevelBean implements Serializable {

    private long id;
    private String name;

    public String getName() {
        return name;
    }
}
