/*
 * Read-only id and name pair for a tutor category, filled by deserialization.
 */
package com.evberio.clm.service.tutor.entity;

import java.io.Serializable;

/**
 * 名师分类。
 */
public class TutorCategoryBean implements Serializable {
    private long id;
    private String name;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
