/*
 * Read-only category record filled by deserialization, with a nested class whose fields are public
 * for the plans under it.
 */
package com.evberio.clm.service.resource.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 内部课程分类（一级分类及其下的学习计划）。folderCount 为子分类数量。
 */
public class CategoryBean implements Serializable {
    private long id;
    private String name;
    private int folderCount;
    private List<PlanCategory> plans;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<PlanCategory> getPlans() {
        return plans;
    }

    /**
     * 是否有子分类
     */
    public boolean hasChild() {
        // Based only on folderCount, not on plans: a zero or negative count, including an omitted
        // field that stays 0, reports no children.
        return folderCount > 0;
    }

    /**
     * 分类下的学习计划
     */
    public static class PlanCategory implements Serializable {
        /**
         * Public fields with no accessors, read and written directly.
         */
        public long id;
        public String name;
        public String originType;
    }
}
